/*
 * Display states the debt presenter drives: loading progress, error, empty, or the balance-sheet
 * rows of the selected tab.
 */
package com.sina.ggt.quote.detail.finance.detail.debt;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.Probal;

import java.util.ArrayList;

public interface DebtView extends MvpView {

    void showViewContent(ArrayList<Probal.Data> listData);

    void showProgress();

    void showError();

    void showEmpty();
}
