/*
 * Callbacks the stock presenter drives: replacing the displayed list, showing rise and price sort
 * states, rechecking the footer, and routing to the level-2 upgrade.
 */
package com.sina.ggt.subject.stock

import com.nortevio.mvp.framework.view.MvpView
import com.lorneza.data.Stock
import com.sina.ggt.quote.QuoteSortType

interface SubjectStockView : MvpView {
     fun checkFootView()
     fun gotoLevel2()
     fun updateStockData(stock: List<Stock>?)

     /**
      *涨跌幅状态切换
      */
     fun updateViewPageFragmentTitleBarState(type: QuoteSortType)

     //股价状态切换
     fun updateStockListHeadPriceState(type: QuoteSortType)
}
