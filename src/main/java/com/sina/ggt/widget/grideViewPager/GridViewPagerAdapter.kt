/*
 * Client hook for the grid pager: row times col items fill a page, and subclasses supply each
 * item's layout and binding.
 */
package com.sina.ggt.widget.grideViewPager

import com.chad.library.adapter.base.BaseViewHolder

abstract class GridViewPagerAdapter<T>(val row: Int, val col: Int, var data: List<T>) {

    abstract fun getItemResId(): Int

    abstract fun bindView(position: Int, data: T, helper: BaseViewHolder)
}
