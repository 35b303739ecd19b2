package com.sina.ggt.quote.detail.finance.detail.cash;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.Procf;

import java.util.List;

/**
 * Screen callbacks the presenter drives: rows with a showAll flag, column date titles, and the
 * progress, content, empty and error states.
 */
public interface CashFlowDetailView extends MvpView {
    void showData(List<Procf.Data> datas, boolean showAll);
    void showTitleData(List<String> dates);
    void showContent();
    void showEmpty();
    void showError();
    void showProgress();
}
