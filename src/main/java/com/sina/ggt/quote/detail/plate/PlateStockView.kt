/*
 * Callbacks the plate stock presenter drives: the list with its no-more flag, the sort label, and
 * the content, empty, error and level-2 screens.
 */
package com.sina.ggt.quote.detail.plate

import com.nortevio.mvp.framework.view.MvpView
import com.lorneza.data.Stock
import com.sina.ggt.quote.QuoteSortType

interface PlateStockView : MvpView {

    fun updateStockData(stocks: List<Stock>)

    fun showPlateStock(stocks: List<Stock>?, isNoMore: Boolean)

    fun updateStockRiseState(quoteSortType: QuoteSortType)

    fun showError()

    fun showContent()

    fun showEmpty()

    fun gotoLevel2()
}
