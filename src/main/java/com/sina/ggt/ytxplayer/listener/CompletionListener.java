package com.sina.ggt.ytxplayer.listener;

import com.pili.pldroid.player.PLMediaPlayer;
import com.sina.ggt.ytxplayer.VideoManager;

/**
 * The stream ended (or broke off): VideoManager resumes a video cut short, else reports the end.
 */
public class CompletionListener implements PLMediaPlayer.OnCompletionListener {
    private final VideoManager videoManager;

    public CompletionListener(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    @Override
    public void onCompletion() {
        videoManager.onComplete();
    }
}
