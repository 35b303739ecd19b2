/*
 * Callbacks the presenter uses to push refreshed professor data and follow state into the screen.
 */
package com.sina.ggt.live.video;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.Professor;

public interface TextLiveContainerView extends MvpView {

    void updateProfessorInfo(Professor professor);

    void updateTitleBarFollowedState(boolean hasFollow);
}
