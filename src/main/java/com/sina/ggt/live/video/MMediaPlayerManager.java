/*
 * Couples voice comment playback to Android audio focus. play gives up any held focus, requests it
 * again, and starts MMediaPlayer only when the request is granted. stopAudio gives up focus and
 * stops the shared player. init must run first, because the callback it stores is passed to the
 * player and also called directly in stopAudio. isAudioFocus records whether focus is held, so
 * repeat requests are skipped.
 */
package com.sina.ggt.live.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.sina.ggt.NBApplication;
import com.sina.ggt.httpprovider.data.LiveComment;

public class MMediaPlayerManager {
    private final static String TAG = "MMediaPlayerManager";
    private MMediaPlayerAudioListener mediaPlayerAudioListener;
    private boolean isAudioFocus;
    private MMediaPlayerCallBack mMediaPlayerCallBack;

    public MMediaPlayerManager() {

    }

    public void init(MMediaPlayerCallBack mMediaPlayerCallBack) {
        this.mMediaPlayerCallBack = mMediaPlayerCallBack;
    }

    public void play(LiveComment audioComment) {
        // Gives up focus first, so each play makes a fresh request with a newly created listener.
        unRegisterAudioFocusListener();
        if (registerAudioFocusListener()) {
            MMediaPlayer.playAudio(mMediaPlayerCallBack, audioComment);
        }
    }

    public boolean registerAudioFocusListener() {
        boolean granted = true;
        // When focus is already held, returns true without asking again.
        if (!isAudioFocus) {
            if (null == mediaPlayerAudioListener) {
                mediaPlayerAudioListener = new MMediaPlayerAudioListener(this);
            }
            Context context = NBApplication.from();
            // Requests permanent focus for the music stream. Any result other than granted blocks
            // playback.
            if (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(mediaPlayerAudioListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d(TAG, "-----registerAudioFocusListener");
                isAudioFocus = true;
            } else {
                Log.d(TAG, "-----registerAudioFocusListener failed");
                granted = false;
                isAudioFocus = false;
            }
        }
        return granted;
    }


    public void stopAudio() {
        unRegisterAudioFocusListener();
        // onAudioStop is delivered here and again inside MMediaPlayer.stopAudio.
        mMediaPlayerCallBack.onAudioStop();
        MMediaPlayer.stopAudio(mMediaPlayerCallBack);
    }

    public void unRegisterAudioFocusListener() {
        try {
            Context context = NBApplication.from();
            AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (null != mediaPlayerAudioListener) {
                // The listener is detached and the state cleared only when abandoning focus
                // succeeds. Otherwise focus is still recorded as held.
                if (audioService.abandonAudioFocus(mediaPlayerAudioListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Log.d(TAG, "-----unRegisterAudioFocusListener");
                    mediaPlayerAudioListener.setmMediaPlayerManager(null);
                    mediaPlayerAudioListener = null;
                    isAudioFocus = false;
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged, so stopAudio and play continue regardless.
            Log.d(TAG, "-----unRegisterAudioFocusListener error");
        }

    }
}
