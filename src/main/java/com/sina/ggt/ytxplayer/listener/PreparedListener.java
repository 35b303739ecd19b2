package com.sina.ggt.ytxplayer.listener;

import com.pili.pldroid.player.PLMediaPlayer;
import com.sina.ggt.ytxplayer.VideoManager;

/**
 * The stream is ready: VideoManager starts it if the user asked to play.
 */
public class PreparedListener implements PLMediaPlayer.OnPreparedListener {
    private final VideoManager videoManager;

    public PreparedListener(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    @Override
    public void onPrepared(int preparedTime) {
        videoManager.onPrepared();
    }
}
