package com.sina.ggt.quote

import com.lorneza.data.Stock

/**
 * No-op loader for callers that need a non-null loader.
 */
val EMPTY_LOADER = object : QuoteListLoader {
    override fun loadData() {

    }
}
/**
 * Ignores every sort callback.
 */
val EMPTY_SORT_LISTENTER = object : SortStateChangeListener {
    override fun onRaiseDownStateChanged(type: QuoteSortType) {

    }

    override fun onPriceStateChanged(type: QuoteSortType) {

    }

    override fun onStockDataSortChanged(stocks: MutableList<Stock>) {

    }
}
