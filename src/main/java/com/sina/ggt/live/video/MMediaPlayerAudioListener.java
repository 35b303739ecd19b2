/*
 * Reacts to audio focus changes by stopping voice playback through its manager when focus is lost
 * for good or for a while. A loss that allows ducking is only logged. The manager clears this
 * reference when it gives up focus, and after that focus changes are ignored.
 */
package com.sina.ggt.live.video;

import android.media.AudioManager;
import android.util.Log;

public class MMediaPlayerAudioListener implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "AudioListener";
    private MMediaPlayerManager mMediaPlayerManager;

    public MMediaPlayerAudioListener(MMediaPlayerManager mMediaPlayerManager) {
        this.mMediaPlayerManager = mMediaPlayerManager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // The manager nulls this reference after abandoning focus, so late focus callbacks do
        // nothing.
        if (null != mMediaPlayerManager) {
            switch (focusChange) {
                //丢失了焦点
                case AudioManager.AUDIOFOCUS_LOSS: {
                    Log.d(TAG, "-----AUDIOFOCUS_LOSS");
                    mMediaPlayerManager.stopAudio();
                }
                break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    Log.d(TAG, "-----AUDIOFOCUS_LOSS_TRANSIENT");
                    mMediaPlayerManager.stopAudio();
                }
                break;
                // A duck-able loss leaves playback running unchanged.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                    Log.d(TAG, "-----AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                }
                break;
                default:
                    break;
            }
        }

    }

    public void setmMediaPlayerManager(MMediaPlayerManager mMediaPlayerManager) {
        this.mMediaPlayerManager = mMediaPlayerManager;
    }
}
