package com.sina.ggt.widget

import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import com.sina.ggt.navigation.NuggetNavigationUtil

/** Click on a label row closes the popup and opens the row's url, if it has one. */
class StockPopWindowItemListener(private val popWin: PopupWindow, private val data: List<StockLabelBar.StockLabelItem>) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        popWin.dismiss()
        val item = data[position]
        if (item.url != null && parent != null) {
            NuggetNavigationUtil.navigate(parent.context, item.url)
        }
    }
}
