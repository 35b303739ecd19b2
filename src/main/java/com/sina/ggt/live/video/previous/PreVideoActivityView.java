/*
 * Callbacks the presenter uses to hand the screen a loaded page of video lists, a load failure, or
 * a live-state hint.
 */
package com.sina.ggt.live.video.previous;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.PreviousListVideo;

import java.util.List;

public interface PreVideoActivityView extends MvpView {

    void showLoadData(List<PreviousListVideo> videoList);

    void showLoadFailed();

    void showLiveHintDialog(int liveState);
}
