package com.sina.ggt.ytxplayer.listener;

import com.pili.pldroid.player.PLMediaPlayer;
import com.sina.ggt.ytxplayer.VideoManager;

/**
 * A player error makes VideoManager retry (reconnect); it reports the error once the retries run
 * out.
 */
public class ErrorListener implements PLMediaPlayer.OnErrorListener {
    private final VideoManager videoManager;

    public ErrorListener(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    @Override
    public boolean onError(int errorCode) {
        videoManager.onError(true, errorCode, "播放出错");
        return true;
    }
}
