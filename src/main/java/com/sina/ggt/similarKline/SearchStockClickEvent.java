/*
 * Carries one picked stock together with a label for where it was picked.
 * SimSearchUtil.handleStockClick posts it on the EventBus.
 */
package com.sina.ggt.similarKline;

import com.lorneza.data.Stock;

public class SearchStockClickEvent {
    /**
     * Passed in as the from value, so subscribers can tell hot-search, history and manual-search
     * picks apart.
     */
    public static final String FROM_HOT_SEARCH = "热门搜索";
    public static final String FROM_HISTORY_SEARCH = "历史搜索";
    public static final String FROM_MANUAL_SEARCH = "自主搜索";

    public Stock quotation;
    //来源
    public String from;

    public SearchStockClickEvent(Stock quotation, String from) {
        this.quotation = quotation;
        this.from = from;
    }
}
