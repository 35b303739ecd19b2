package com.sina.ggt.live.video;

import com.sina.ggt.httpprovider.data.NewLiveComment;

import java.util.List;

/**
 * A live-room comment page as TextLivePresenter drives it.
 */
public interface TextLiveView {

    void onHistoryDataReceive(List<NewLiveComment> comments);

    /**
     * When true, TextLivePresenter.fetchHistoryData sends no request.
     */
    boolean isLoadedHistory();

    void addComment(NewLiveComment comment);

    /**
     * When true, incoming comments do not raise the unread count.
     */
    boolean isShowBottomItem();

    void showOrUpdatePopWindow();

    void hidePopWindow();

    void stopAudio();

    void hideAllKeyboard();
}
