/*
 * Callbacks the presenter drives: loading, error and empty states, the sorted list, undoing a tab
 * check, the permission dialog, storing the full list, and a visibility query.
 */
package com.sina.ggt.quote.select.hotnugget;

import com.nortevio.mvp.framework.view.MvpView;
import com.nortevio.ngt.quotation.data.Quotation;

import java.util.ArrayList;
import java.util.List;

public interface HotNuggetView extends MvpView {

    void showProgress();
    void showError();
    void showEmpty();
    void refreshData(List<Quotation> quotations);
    void cancleCheck(int tabIndex);
    void showCopyWechatDialog(String tabName);
    void storeAllData(ArrayList<Quotation> data);
    boolean isVisible();
}
