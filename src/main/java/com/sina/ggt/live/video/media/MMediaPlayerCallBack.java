/*
 * Playback events from MMediaPlayer: start with its comment, completion, stop, and data-source
 * failure.
 */
package com.sina.ggt.live.video.media;

import com.sina.ggt.httpprovider.data.LiveComment;

public interface MMediaPlayerCallBack {

    void onAudioCompletion();

    void onAudioException();

    void onAudioStart(LiveComment liveComment);

    void onAudioStop();
}
