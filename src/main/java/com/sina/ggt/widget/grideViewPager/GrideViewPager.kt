/*
 * A ViewPager that takes a GridViewPagerAdapter directly and wraps it in
 * GridViewPagerAdapterWrapper.
 */
package com.sina.ggt.widget.grideViewPager

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

class GrideViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var innerAdapter: GridViewPagerAdapter<*>? = null

    fun <T> setAdapter(adapter: GridViewPagerAdapter<T>) {
        // Compares data with ==, which is list equality, so a new adapter whose items equal the
        // current ones is ignored.
        if (this.innerAdapter != null && this.innerAdapter?.data == adapter.data) {
            return
        }

        setAdapter(GridViewPagerAdapterWrapper<T>(adapter))

        this.innerAdapter = adapter
    }
}
