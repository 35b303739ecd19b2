/*
 * Gates shared-player playback on audio focus. play drops any focus it holds, requests focus
 * again, and starts the clip only if the request is granted. stopAudio abandons focus and stops
 * the player. isAudioFocus and the listener instance track the current focus request, and init
 * must supply the callback before play or stopAudio is used.
 */
package com.sina.ggt.live.video.media;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.sina.ggt.NBApplication;
import com.sina.ggt.httpprovider.data.LiveComment;

public class MMediaPlayerManager {
    private static final String TAG = "MMediaPlayerManager";
    private boolean isAudioFocus;
    private MMediaPlayerCallBack mMediaPlayerCallBack;
    private MMediaPlayerAudioListener mediaPlayerAudioListener;


    public void init(MMediaPlayerCallBack mMediaPlayerCallBack2) {
        this.mMediaPlayerCallBack = mMediaPlayerCallBack2;
    }


    public void play(LiveComment liveComment) {
        // When the abandon succeeds it clears isAudioFocus and the listener, so the request below
        // is made anew with a fresh listener.
        unRegisterAudioFocusListener();
        if (registerAudioFocusListener()) {
            MMediaPlayer.playAudio(this.mMediaPlayerCallBack, liveComment);
        }
    }


    public boolean registerAudioFocusListener() {
        boolean z = true;
        // When focus is already held, the request is skipped and true is returned.
        if (!this.isAudioFocus) {
            if (this.mediaPlayerAudioListener == null) {
                this.mediaPlayerAudioListener = new MMediaPlayerAudioListener(this);
            }
            if (((AudioManager) NBApplication.from().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(this.mediaPlayerAudioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d(TAG, "-----registerAudioFocusListener");
                this.isAudioFocus = true;
            } else {
                Log.d(TAG, "-----registerAudioFocusListener failed");
                this.isAudioFocus = false;
                z = false;
            }
        }
        return z;
    }

    public void stopAudio() {
        unRegisterAudioFocusListener();
        // MMediaPlayer.stopAudio also calls onAudioStop, so the callback receives it twice per
        // stop.
        this.mMediaPlayerCallBack.onAudioStop();
        MMediaPlayer.stopAudio(this.mMediaPlayerCallBack);
    }


    public void unRegisterAudioFocusListener() {
        try {
            AudioManager audioManager = (AudioManager) NBApplication.from().getSystemService(Context.AUDIO_SERVICE);
            // State is cleared only when the system grants the abandon; otherwise the flag and the
            // listener are kept.
            if (this.mediaPlayerAudioListener != null && audioManager.abandonAudioFocus(this.mediaPlayerAudioListener) == 1) {
                Log.d(TAG, "-----unRegisterAudioFocusListener");
                // Detaching the manager makes any focus change later delivered to the old listener
                // do nothing.
                this.mediaPlayerAudioListener.setmMediaPlayerManager(null);
                this.mediaPlayerAudioListener = null;
                this.isAudioFocus = false;
            }
        } catch (Exception exception) {
            Log.d(TAG, "-----unRegisterAudioFocusListener error");
        }
    }
}
