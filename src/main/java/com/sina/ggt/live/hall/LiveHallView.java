/*
 * Display contract that a live-hall presenter drives. The BigV live rooms, the investment courses
 * and the featured programmes each get a show-data, empty, error and progress call. A page-wide
 * loading pair and two live-start dialogs cover the rest of the page.
 */
package com.sina.ggt.live.hall;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.CourseInfo;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.Programme;

import java.util.List;

public interface LiveHallView extends MvpView {

    /**
     * Pairs with hideFatherLoading. This is the page-level loading state, separate from each
     * section's own progress view.
     */
    void showFatherLoadingView();

    void hideFatherLoading();

    void showBigVLiveInfo(List<LiveRoom> focusliveHallInfo);

    void showVideoLiveStartDialog();

    void showTextLiveStartDialog();

    void showBigVEmpty();

    void showBigVError();

    void showBigVProgress();

    void showInvestInfo(List<CourseInfo> courseDatas);

    void showInvestEmpty();

    void showInvestError();

    void showInvestProgress();

    //精品节目相关
    void showProgrammeInfo(List<Programme> programmes);

    void showProgrammeEmpty();

    void showProgrammeError();

    void showProgrammeProgress();
}
