/*
 * Callbacks the presenter drives: loading, empty, error and content states, full list refresh and
 * in-place redraw, sort-title updates, resetting on hide, and the level-2 prompt.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import com.nortevio.mvp.framework.view.MvpView
import com.lorneza.data.Stock
import com.sina.ggt.quote.QuoteSortType

interface FhsQuoteListDetailView: MvpView {
    fun showProgress()
    fun showEmpty()
    fun showError()
    fun showContent()
    fun refreshStockList(stocks: List<Stock>?)
    fun finishRefreshing()
    fun dynamicUpdate()
    fun updateViewPageFragmentTitleBarState(quoteSortType: QuoteSortType)
    fun checkFootView() //检查底部 bar 是否显示
    fun resetViewState()
    fun gotoLevel2()
}
