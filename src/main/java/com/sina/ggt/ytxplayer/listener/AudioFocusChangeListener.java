package com.sina.ggt.ytxplayer.listener;

import android.media.AudioManager;

import com.sina.ggt.ytxplayer.VideoManager;

/**
 * Pauses the video while another app holds the audio focus and resumes it (if the user had started
 * it) when the focus comes back. VideoManager clears the manager when it gives the focus up.
 */
public class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    private VideoManager videoManager;

    public AudioFocusChangeListener(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    public void setVideoManager(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (videoManager == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            videoManager.start(false);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            videoManager.pause(false);
        }
    }
}
