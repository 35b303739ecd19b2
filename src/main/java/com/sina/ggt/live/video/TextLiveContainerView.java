package com.sina.ggt.live.video;

import com.nortevio.mvp.framework.d.BaseView;
import com.sina.ggt.httpprovider.data.Professor;

/**
 * Callbacks the presenter uses to push refreshed professor data and follow state into the title
 * bar.
 */
public interface TextLiveContainerView extends BaseView {

    void updateProfessorInfo(Professor professor);

    void updateTitleBarFollowedState(boolean hasFollow);
}
