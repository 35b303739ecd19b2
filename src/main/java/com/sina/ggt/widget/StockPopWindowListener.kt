package com.sina.ggt.widget

import android.view.View
import android.widget.PopupWindow

/** Click on the popup outside its rows closes it. */
class StockPopWindowListener(private val popWin: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popWin.dismiss()
    }
}
