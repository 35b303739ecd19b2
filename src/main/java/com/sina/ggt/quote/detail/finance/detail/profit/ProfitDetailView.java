package com.sina.ggt.quote.detail.finance.detail.profit;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.Proinc;

import java.util.List;

/**
 * A load ends in showData (after enable), showEmpty or showError.
 */
public interface ProfitDetailView extends MvpView {

    void showData(List<Proinc.ProincData> proIncList);

    void enable();

    void showEmpty();

    void showError();
}
