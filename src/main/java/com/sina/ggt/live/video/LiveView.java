/*
 * Contract the presenter drives on the live screen: comment insertion, history delivery, professor
 * and follow-state updates, dialogs and the unread popup. The queries isLoadedHistory and
 * isShowBottomItem gate history loading and unread counting.
 */
package com.sina.ggt.live.video;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.LiveComment;
import com.sina.ggt.httpprovider.data.Professor;

import java.util.List;

public interface LiveView extends MvpView {

    void addComment(LiveComment comment);

    void onHistoryDataReceive(List<LiveComment> comments);

    void updateProfessorInfo(Professor professor);

    void updateTitleBarFollowedState(boolean followed);

    boolean isLoadedHistory();

    void updateDialogState(boolean isAvailable);

    void initAndShowDialog();

    void showOrUpdatePopWindow();

    boolean isShowBottomItem();

    void checkForPaidProgramShow();

    void updateAdDescription();
}
