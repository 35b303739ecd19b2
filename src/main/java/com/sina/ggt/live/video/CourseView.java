package com.sina.ggt.live.video;

import com.nortevio.mvp.framework.view.MvpView;

/**
 * The recorded-room page as CoursePresenter sees it.
 */
public interface CourseView extends MvpView {

    /**
     * A like request failed: the like view goes back to hasClickLike.
     */
    void refreshLikeViewStateOnError(boolean hasClickLike);
}
