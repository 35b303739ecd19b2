/*
 * Player callback extended with pause, resume and release events, which SampleCoverVideo forwards
 * to it.
 */
package com.sina.ggt.widget.gsyVideoSupport;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public interface SampleCoverVideoCallback extends StandardVideoAllCallBack {
    public void onVideoPause();
    public void onVideoResume();
    public void onRelease();
}
