/*
 * The calls DszxPresenter makes on its view to show loading states, sorted quotation lists and
 * cached quotations.
 */
package com.sina.ggt.quote.select.hotnugget;

import com.nortevio.mvp.framework.view.MvpView;
import com.nortevio.ngt.quotation.data.Quotation;

import java.util.List;

public interface DszxView extends MvpView{
    void showProgress();
    void showError();
    void showEmpty();
    void refreshData(List<Quotation> data);
    boolean isVisible();
    List<Quotation> getAllData();
}
