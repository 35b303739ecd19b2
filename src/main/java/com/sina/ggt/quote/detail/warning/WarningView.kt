/*
 * Screen callbacks the warning presenter invokes: alert load and save results, stock and index
 * quote refreshes, and getStock, which the presenter reads on each visibility to choose what to
 * load.
 */
package com.sina.ggt.quote.detail.warning

import com.nortevio.mvp.framework.view.MvpView
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.Quotation
import com.nortevio.ngt.quotation.data.USIndex
import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.data.Warning

/**
 * 界面回调
 */
interface WarningView : MvpView {

    /**
     * 单个股票预警回调
     */
    fun showSingleWarning(warningList: List<Warning>)

    fun saveWarningError()

    fun saveWarningSuccess()

    fun updateStockData(stock: Stock)

    fun getStock(): Stock?

    fun showContent()

    fun updateUsIndexData(usIndex: USIndex)

    fun updateHkIndexData(hkIndex: HKIndex)

    fun updateHSGTIndexData(quotation: Quotation)
}
