/*
 * Callbacks through which playback reports a stop, the start of a given comment, natural
 * completion and a data source failure.
 */
package com.sina.ggt.live.video;

import com.sina.ggt.httpprovider.data.LiveComment;

public interface MMediaPlayerCallBack {
    void onAudioStop();//停止

    void onAudioStart(LiveComment audioComment);//启动

    void onAudioCompletion();//播放完成

    void onAudioException();//播放异常
}
