/*
 * Static helpers around Android MediaPlayer for voice comments, whose audio URL is
 * audioComment.content.content. getAudioLength probes a clip's duration with a throwaway player
 * and caches the result per URL. playAudio and stopAudio drive one shared player that is created
 * on first use. Results reach callers through callbacks, mostly asynchronously. currentPlayUrl is
 * only stored and returned; playback here never sets it.
 */
package com.sina.ggt.live.video;

import android.media.MediaPlayer;
import android.util.Log;

import com.sina.ggt.httpprovider.data.LiveComment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MMediaPlayer {
    private final static String TAG = "MMediaPlayer";
    /**
     * Maps audio URL to length in whole seconds for the life of the process, so each URL is probed
     * at most once after a success.
     */
    private static Map<String, Integer> cacheAudioLength = new HashMap<>();
    private static String currentPlayUrl;//当前播放语音的url

    private MMediaPlayer() {
    }

    /**
     * 获取语音时长
     *
     * @param audioComment
     * @param audioLengthCallBack
     */
    public static void getAudioLength(LiveComment audioComment, AudioLengthCallBack audioLengthCallBack) {
        // A cached length is delivered synchronously. Otherwise the callback fires later, from the
        // prepared or error listener.
        if (cacheAudioLength.containsKey(audioComment.content.content)) {
            audioLengthCallBack.audioLegth(audioComment, cacheAudioLength.get(audioComment.content.content));
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioComment.content.content);
            mediaPlayer.setOnPreparedListener((mp) -> {
                // The duration in milliseconds gets 0.1 added, is divided by 1000 and truncated:
                // 2999 ms gives 2, and an unknown duration of -1 gives (-0.9)/1000, which
                // truncates to 0. The callback fires before the value is cached.
                audioLengthCallBack.audioLegth(audioComment, (int) ((mp.getDuration() + 0.1f) / 1000));
                cacheAudioLength.put(audioComment.content.content, (int) ((mp.getDuration() + 0.1f) / 1000));
                // Also records the length on the comment itself, so later reads need not use the
                // cache.
                audioComment.audioDuration = (int) ((mp.getDuration() + 0.1f) / 1000);
                mediaPlayer.release();
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.d(TAG, "getAudioLength error->" + what + "," + extra);
                audioLengthCallBack.audioLegth(audioComment, 0);
                mp.release();
                // Returning true marks the error as handled. Callers get length 0 and the probe
                // player is released.
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failing setDataSource or listener setup is reported as length 0, and the player is
            // released at once.
            e.printStackTrace();
            Log.d(TAG, "getAudioLength Exception->" + e.toString());

            audioLengthCallBack.audioLegth(audioComment, 0);
            mediaPlayer.release();

        }
    }

    public static String getCurrentPlayUrl() {
        return currentPlayUrl;
    }

    private static class HolderClass {
        /**
         * Holder idiom: the shared player is created by class initialization on the first
         * getInstance call.
         */
        private final static MediaPlayer instance = new MediaPlayer();
    }

    public static MediaPlayer getInstance() {
        return HolderClass.instance;
    }

    public static void setCurrentPlayAudioUrl(String playAudioUrl) {
        currentPlayUrl = playAudioUrl;
    }

    /**
     * 播放语音
     *
     * @param mMediaPlayerCallBack
     * @param audioComment         语音评论包括播放地址
     */
    public static void playAudio(MMediaPlayerCallBack mMediaPlayerCallBack, LiveComment audioComment) {
        Log.d(TAG, "playAudio->" + audioComment.content.content);
        MediaPlayer mediaPlayer = getInstance();
        // Reset returns the shared player to the idle state, so setDataSource is allowed even
        // mid-playback.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(audioComment.content.content);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "playAudio Exception->" + e.toString());

            // Only IOException from setDataSource is reported here. The player is reset so it can
            // be reused.
            mMediaPlayerCallBack.onAudioException();
            mediaPlayer.reset();
            return;
        }
        mediaPlayer.prepareAsync();
        // Listeners are replaced on every call, so callbacks go to the most recent caller.
        mediaPlayer.setOnPreparedListener((mp) -> {
            Log.d(TAG, "playAudio start");
            mediaPlayer.start();
            mMediaPlayerCallBack.onAudioStart(audioComment);

        });
        mediaPlayer.setOnCompletionListener((mp) -> {
            Log.d(TAG, "playAudio onComplete");
            // Reset on completion so the next playAudio starts from the idle state.
            mediaPlayer.reset();
            mMediaPlayerCallBack.onAudioCompletion();
        });

    }

    /**
     * 停止
     *
     * @param mMediaPlayerCallBack
     */
    public static void stopAudio(MMediaPlayerCallBack mMediaPlayerCallBack) {
        MediaPlayer mediaPlayer = getInstance();
        // The callback is told about the stop before the player is reset.
        mMediaPlayerCallBack.onAudioStop();
        mediaPlayer.reset();
    }

    public interface AudioLengthCallBack {
        /**
         * length is in whole seconds, and 0 on any error.
         */
        void audioLegth(LiveComment audioComment, int length);
    }
}
