/*
 * Relays system audio-focus loss to an MMediaPlayerManager, so playback stops when another app
 * takes focus.
 */
package com.sina.ggt.live.video.media;

import android.media.AudioManager;
import android.util.Log;

public class MMediaPlayerAudioListener implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "AudioListener";
    /**
     * Set to null by the manager when it abandons focus, which turns any later callbacks into
     * no-ops.
     */
    private MMediaPlayerManager mMediaPlayerManager;

    public MMediaPlayerAudioListener(MMediaPlayerManager mMediaPlayerManager2) {
        this.mMediaPlayerManager = mMediaPlayerManager2;
    }


    public void onAudioFocusChange(int focusChange) {
        if (this.mMediaPlayerManager != null) {
            switch (focusChange) {
                // Ducking (-3) is only logged and playback is left running.
                case -3:
                    Log.d(TAG, "-----AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                // Transient (-2) and permanent (-1) loss both stop audio; focus gain is ignored.
                case -2:
                    Log.d(TAG, "-----AUDIOFOCUS_LOSS_TRANSIENT");
                    this.mMediaPlayerManager.stopAudio();
                    break;
                case -1:
                    Log.d(TAG, "-----AUDIOFOCUS_LOSS");
                    this.mMediaPlayerManager.stopAudio();
                    break;
            }
        }
    }


    public void setmMediaPlayerManager(MMediaPlayerManager mMediaPlayerManager2) {
        this.mMediaPlayerManager = mMediaPlayerManager2;
    }
}
