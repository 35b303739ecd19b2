package com.sina.ggt.widget

import android.view.View

/**
 * Click on the label bar: rebuilds the label rows and hands a new popup with them to the bar's
 * listener, which places it.
 */
class StockLabelBarListener(private val bar: StockLabelBar) : View.OnClickListener {
    override fun onClick(v: View?) {
        bar.updatelabelList()
        if (bar.labelList.isEmpty()) return
        val popWin = bar.StockPopWindow(bar.context, bar.labelList)
        bar.popWin = popWin
        bar.listener?.invoke(popWin)
    }
}
