/*
 * Declares view callbacks for the watchlist tab: showing a loaded list with an HK-stock flag,
 * pushing re-sorted data, updating the sort header, opening Level 2 and checking the footer.
 */
package com.sina.ggt.quote.optional;

import com.nortevio.mvp.framework.view.MvpView;
import com.lorneza.data.Stock;
import com.sina.ggt.quote.QuoteSortType;

import java.util.List;

public interface OptionalTabStocksView extends MvpView {
    /**
     * Description：显示自选股的股票
     */
    void showOptinalStocks(List<Stock> stockModels,Boolean haveHKstock);

    /**
     * Description：更新自选股的股票状态
     */
    void updateStockDatas(List<Stock> stockModels);

    /**
     * Description：更新自选列表头部涨跌幅状态
     */
    void updateViewPageFragmentTitleBarState(QuoteSortType quoteSortType);

    void gotoLevel2();

    void checkFootView();
}
