/*
 * Plays comment voice clips through one shared MediaPlayer and measures clip lengths with
 * throwaway players. getAudioLength answers from a per-URL cache, or prepares a temporary player
 * and reports through AudioLengthCallBack. playAudio and stopAudio reset and drive the lazily
 * created shared instance, reporting through MMediaPlayerCallBack. currentPlayUrl is a static slot
 * that callers set and read; nothing in this class updates it on its own.
 */
package com.sina.ggt.live.video.media;

import android.media.MediaPlayer;
import android.util.Log;

import com.sina.ggt.httpprovider.data.LiveComment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MMediaPlayer {

    private static final String TAG = "MMediaPlayer";
    /**
     * Length in seconds per audio URL, filled only after a successful prepare; failures are not
     * cached, so a failing URL is probed again on the next call. Static and never trimmed.
     */
    private static Map<String, Integer> cacheAudioLength = new HashMap();
    private static String currentPlayUrl;

    public interface AudioLengthCallBack {

        void audioLegth(LiveComment liveComment, int i);
    }

    private MMediaPlayer() {
    }


    /**
     * On a cache hit the callback runs synchronously; otherwise it runs later from the prepared or
     * error listener, or at once from the catch block with 0.
     */
    public static void getAudioLength(LiveComment liveComment, AudioLengthCallBack audioLengthCallBack) {
        if (cacheAudioLength.containsKey(liveComment.content.content)) {
            audioLengthCallBack.audioLegth(liveComment, cacheAudioLength.get(liveComment.content.content).intValue());
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(liveComment.content.content);
            mediaPlayer.setOnPreparedListener(mediaPlayer2 -> {
                // getDuration is in milliseconds and the cast truncates toward zero, so 4999 ms
                // gives (4999 + 0.1) / 1000 = 4.9991, reported as 4 seconds, and 999 ms gives 0.
                audioLengthCallBack.audioLegth(liveComment, (int) ((((float) mediaPlayer2.getDuration()) + 0.1f) / 1000.0f));
                cacheAudioLength.put(liveComment.content.content, (int) ((((float) mediaPlayer2.getDuration()) + 0.1f) / 1000.0f));
                liveComment.audioDuration = (int) ((((float) mediaPlayer2.getDuration()) + 0.1f) / 1000.0f);
                // The throwaway player is released as soon as its duration has been read.
                mediaPlayer.release();
            });
            mediaPlayer.setOnErrorListener((mediaPlayer2, what, extra) -> {
                Log.d(TAG, "getAudioLength onError->" + what + "," + extra);
                audioLengthCallBack.audioLegth(liveComment, 0);
                mediaPlayer.release();
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with a completion callback.
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.d(TAG, "getAudioLength Exception->" + exception.toString());
            audioLengthCallBack.audioLegth(liveComment, 0);
            mediaPlayer.release();
        }
    }

    public static String getCurrentPlayUrl() {
        return currentPlayUrl;
    }

    /**
     * Holder idiom: the shared player is built on first use, relying on the class-loading
     * guarantee.
     */
    public static MediaPlayer getInstance() {
        return HolderClass.instance;
    }


    public static void playAudio(MMediaPlayerCallBack mMediaPlayerCallBack, LiveComment liveComment) {
        Log.d(TAG, "playAudio->" + liveComment.content.content);
        MediaPlayer instance = getInstance();
        // reset returns the shared player to idle, so setDataSource is legal even while a clip is
        // playing or has finished.
        instance.reset();
        try {
            instance.setDataSource(liveComment.content.content);
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.d(TAG, "playAudio Exception->" + exception.toString());
            mMediaPlayerCallBack.onAudioException();
            instance.reset();
            return;
        }
        instance.prepareAsync();
        // The listeners are replaced on every call, so only the latest caller's callback and
        // comment are notified.
        instance.setOnPreparedListener(mediaPlayer -> {
            Log.d(TAG, "playAudio start");
            instance.start();
            mMediaPlayerCallBack.onAudioStart(liveComment);
        });
        instance.setOnCompletionListener(mediaPlayer -> {
            Log.d(TAG, "playAudio onComplete");
            // Resetting on completion leaves the player idle for the next playAudio.
            instance.reset();
            mMediaPlayerCallBack.onAudioCompletion();
        });
    }

    public static void setCurrentPlayAudioUrl(String url) {
        currentPlayUrl = url;
    }

    public static void stopAudio(MMediaPlayerCallBack mMediaPlayerCallBack) {
        MediaPlayer instance = getInstance();
        // The callback is notified before reset, whether or not anything was playing.
        mMediaPlayerCallBack.onAudioStop();
        instance.reset();
    }


    private static class HolderClass {
        private static final MediaPlayer instance = new MediaPlayer();
    }
}
