/*
 * Screen contract the presenter drives: it pushes in sorted stocks and sort-header state, and
 * reads back the shown rows and layout manager to decide which rows to subscribe.
 */
package com.sina.ggt.quote.quote.choicelist

import android.support.v7.widget.LinearLayoutManager
import com.nortevio.mvp.framework.view.MvpView
import com.lorneza.data.Stock
import com.sina.ggt.quote.QuoteSortType

interface ChoiceListView : MvpView {
    fun kickEventChange()
    fun gotoLevel2()
    fun updateViewPageFragmentTitleBarState(quoteSortType: QuoteSortType)
    fun refreshStocks(sortData: List<Stock>)
    fun getViewPagerStockList(): MutableList<Stock>
    fun showEmpty()
    fun updateStockListHeadPriceState(quoteSortType: QuoteSortType)
    fun getLinearLayoutManager(): LinearLayoutManager
    fun getListDatas():MutableList<Stock>

}
