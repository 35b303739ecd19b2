/*
 * View contract for the stock list presenter: sorted stock rows arrive through updateData, plus
 * sort-state callbacks.
 */
package com.sina.ggt.newhome.fragment

import com.nortevio.mvp.framework.view.MvpView
import com.lorneza.data.Stock
import com.sina.ggt.quote.SortStateChangeListener

interface StrikeHkStockListView : MvpView, SortStateChangeListener {

    fun updateData(data: MutableList<Stock>)
}
