package com.sina.ggt.quote.optional.interfaces;

import com.sina.ggt.quote.QuoteSortType;

/**
 * Click callback of the stock list heads (StockListHeadWrap and friends): the change column and the price column.
 */
public interface OptionalStockHeadCallBack {

    void onHeadClick(QuoteSortType sortType);

    void onPriceHeadClick(QuoteSortType sortType);
}
