package com.sina.ggt.ytxplayer.listener;

import com.pili.pldroid.player.PLMediaPlayer;
import com.sina.ggt.ytxplayer.VideoManager;

/**
 * Buffering shows as loading; the end of buffering or the first frame shows as playing.
 */
public class InfoListener implements PLMediaPlayer.OnInfoListener {
    private final VideoManager videoManager;

    public InfoListener(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        if (what == PLMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            videoManager.onLoading();
        } else if (what == PLMediaPlayer.MEDIA_INFO_BUFFERING_END || what == PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            videoManager.onStart();
        }
        return true;
    }
}
