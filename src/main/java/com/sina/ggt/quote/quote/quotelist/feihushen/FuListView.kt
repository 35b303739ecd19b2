/*
 * Screen contract driven by the futures list presenter: loading, empty and error states, list
 * refresh, plus sort-state callbacks.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen

import com.nortevio.mvp.framework.view.MvpView
import com.lorneza.data.Stock
import com.sina.ggt.quote.SortStateChangeListener

interface FuListView : MvpView, SortStateChangeListener {
    fun updateData(data: List<Stock>)
    fun showEmpty()
    fun showError()
    fun showLoading()
    fun refreshStocks(stocks: List<Stock>)

}
