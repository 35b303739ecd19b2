/*
 * Operations the message list presenter calls on its screen: loading and failure states, ending a
 * pull-to-refresh, updating the list, and access to the shown items so they can be marked read.
 */
package com.sina.ggt.me.message;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.SaxoMessage;

import java.util.List;

public interface SaxoMessageListView extends MvpView {

    void showLoading();

    /**
     * 收起下拉刷新
     */
    void finishRefresh();

    /**
     * 显示加载失败界面
     */
    void onLoadFailure(String errorMessage);

    /**
     * 更新UI
     */
    void update(List<SaxoMessage> list);

    List<SaxoMessage> getList();

    void setAllRead();
}
