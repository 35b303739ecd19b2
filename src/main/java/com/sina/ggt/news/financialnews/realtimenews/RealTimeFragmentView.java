/*
 * Lists the calls a presenter makes on the realtime news screen. They replace, prepend or append
 * news items, switch between progress, error, empty, loading and content states, and show or hide
 * the no-more marker.
 */
package com.sina.ggt.news.financialnews.realtimenews;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.RealTimeNews;

import java.util.List;

public interface RealTimeFragmentView extends MvpView {
    void showNews(List<RealTimeNews> data);

    void addNewestNews(List<RealTimeNews> data);

    void addMore(List<RealTimeNews> data);

    void showLoadProgress();

    void showError();

    void stopLoading();

    void showContent();

    void showLoading();

    void refreshItemDate();

    void showEmpty();

    void noShowNoMore();

    void showNoMore();
}
