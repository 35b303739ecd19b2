/*
 * Callbacks the presenter uses to show loading, empty and error states and to replace or extend
 * the report list.
 */
package com.sina.ggt.research;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.ResearchReport;

import java.util.ArrayList;

public interface ResearchReportView extends MvpView {
    /**
     * 展示加载视图
     */
    void showProgress();

    /**
     * 展示更多加载失败视图
     */
    void showLoadMoreError();

    /**
     * 展示空数据视图
     */
    void showEmpty();

    /**
     * 展示刷新失败视图
     */
    void showRefreshError();

    /**
     * Replaces the whole list with a first page.
     */
    void refreshData(ArrayList<ResearchReport> data);

    /**
     * Appends a later page.
     */
    void addLoadData(ArrayList<ResearchReport> data);
}
