// Stand-in for GSYVideoPlayer 3.0.0 (com.shuyu:gsyVideoPlayer-java, not served): player SDK, not rebuilt.
package com.shuyu.gsyvideoplayer.listener;

/** VideoAllCallBack plus the clicks of the standard player's thumb and blank area. */
public interface StandardVideoAllCallBack extends VideoAllCallBack {
    void onClickStartThumb(String url, Object... objects);

    void onClickBlank(String url, Object... objects);

    void onClickBlankFullscreen(String url, Object... objects);
}
