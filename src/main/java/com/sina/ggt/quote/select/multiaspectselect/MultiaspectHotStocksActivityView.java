/*
 * Screen operations the presenter calls: full-screen progress, error and empty states, a footer
 * spinner for later pages, list updates, and filter-tab reset or a permission dialog.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import com.nortevio.mvp.framework.view.MvpView;
import com.nortevio.ngt.quotation.data.Quotation;

import java.util.List;

public interface MultiaspectHotStocksActivityView extends MvpView {
    void showProgress();

    void hideProgress();

    void showError();

    void showEmpty();

    void closeFootLoading();

    void showBottomLoading();

    void updateDatas(List<Quotation> quotations);

    void resetInterfaceShow();

    void resetCheckState(int position);

    void showWechatDialog(String tabName);

}
