/*
 * Callbacks telling the list's owner about new sort states and newly sorted stock lists.
 */
package com.sina.ggt.quote

import com.lorneza.data.Stock

interface SortStateChangeListener {
    fun onRaiseDownStateChanged(type: QuoteSortType)

    fun onPriceStateChanged(type: QuoteSortType)

    fun onStockDataSortChanged(stocks: MutableList<Stock>)
}
