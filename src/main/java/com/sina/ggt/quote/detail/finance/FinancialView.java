/*
 * Display states the finance tab needs: overall progress, error, empty or content, plus a
 * data-or-empty pair for each of the three tables.
 */
package com.sina.ggt.quote.detail.finance;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.Probal;
import com.sina.ggt.httpprovider.data.Procf;
import com.sina.ggt.httpprovider.data.Proinc;

public interface FinancialView extends MvpView{
    void showProgress();

    void showError();

    void showEmpty();

    /**
     * The per-table empty states are shown while the overall content is still displayed.
     */
    void showEmptyProinc();

    void showEmptyProbal();

    void showEmptyProcf();

    void showProcfData(Procf.Data procfReport);

    void showProbalData(Probal.Data probal_1);

    void showProincData(Proinc.ProincData proinc_1);

    void showContent();
}
