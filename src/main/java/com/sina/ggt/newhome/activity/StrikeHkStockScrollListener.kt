/*
 * Copies each scroll offset into the activity and refreshes the title alpha. Pull-to-refresh in
 * the current fragment, if there is one, is allowed only at offset zero.
 */
package com.sina.ggt.newhome.activity

import android.support.v4.widget.NestedScrollView

class StrikeHkStockScrollListener(private val activity: StrikeHkStockActivity): NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        activity.scrollY = scrollY
        activity.updateTitleAlpha()

        //滚动列表时不允许刷新
        (activity.adapter.currentFragment)?.setRefreshEnable(activity.scrollY == 0)
    }
}
