package com.sina.ggt.ytxplayer.listener;

import android.util.Log;

import com.pili.pldroid.player.PLMediaPlayer;
import com.sina.ggt.ytxplayer.VideoManager;

/**
 * Logs the buffered share of the stream; the control bar reads it from the player itself.
 */
public class BufferingUpdateListener implements PLMediaPlayer.OnBufferingUpdateListener {
    private final VideoManager videoManager;

    public BufferingUpdateListener(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        Log.d(VideoManager.TAG, "-----onBufferingUpdate: " + percent + ", position: " + videoManager.getCurrentPosition());
    }
}
