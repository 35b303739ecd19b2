/*
 * Screen callbacks driven by IntroductionPresenter: a progress, content or error state, then one
 * call per section with the main index, company introduction, shareholder summary and dividend
 * list.
 */
package com.sina.ggt.quote.detail.introduction;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.ComDivident;
import com.sina.ggt.httpprovider.data.F10CompanyIntro;
import com.sina.ggt.httpprovider.data.F10StockHolder;
import com.sina.ggt.httpprovider.data.MainIndex;

import java.util.List;

public interface IntroductionView extends MvpView {
    void showProgress();

    void showContent();

    void showError();

    void showMainIndex(MainIndex mainIndex);

    void showF10CompanyIntro(F10CompanyIntro f10CompanyIntro);

    void showF10StockHolder(F10StockHolder f10StockHolder);

    void showF10ComDivident(List<ComDivident> data);
}
