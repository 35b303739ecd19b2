/*
 * Sizes the view pager to fill the space under the title bar and tab layout. It does this once
 * layout has produced real heights, then updates the title alpha and unregisters itself.
 */
package com.sina.ggt.newhome.activity

import android.view.ViewTreeObserver
import com.lorneza.trade.view.ViewPagerFixed
import com.sina.ggt.R
import com.sina.ggt.support.widget.FixedNestedScrollView
import com.sina.ggt.widget.tablayout.StripPagerTabLayout

class StrikeHkStockGlobalLayoutListener(private val activity: StrikeHkStockActivity): ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val fnsHeight = activity.findViewById<FixedNestedScrollView>(R.id.fns).height
        val tabLayoutHeight = activity.findViewById<StripPagerTabLayout>(R.id.tab_layout).height
        val titleBarHeight = activity.titleBar.height
        // Passes made before measurement read a zero height and are skipped, so the listener stays
        // attached. For example, with heights 1800, 120 and 150, the pager gets 1530 px.
        if (fnsHeight > 0 && tabLayoutHeight > 0 && titleBarHeight > 0) {
            activity.updateTitleAlpha()
            //设置view pager 高度为充满包含指针的屏幕
            activity.findViewById<ViewPagerFixed>(R.id.vp).layoutParams.height = fnsHeight - tabLayoutHeight - titleBarHeight
            //去除监听
            activity.findViewById<FixedNestedScrollView>(R.id.fns).viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
