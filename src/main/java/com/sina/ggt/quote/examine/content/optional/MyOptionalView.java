/*
 * Declares the two display calls the presenter makes: show a non-empty stock list, or show the
 * empty state.
 */
package com.sina.ggt.quote.examine.content.optional;

import com.nortevio.mvp.framework.view.MvpView;
import com.lorneza.data.Stock;

import java.util.ArrayList;

/**
 * 自选股页面
 */

public interface MyOptionalView extends MvpView {

    void showOptionalStocks(ArrayList<Stock> stocks);

    void showEmpty();
}
