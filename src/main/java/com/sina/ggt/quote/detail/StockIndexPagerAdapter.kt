/*
 * Supplies one pager tab per CategoryInfo, with the page count, each page fragment and each tab
 * title all read by position from the same data list.
 */
package com.sina.ggt.quote.detail

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.nortevio.stock.chart.model.CategoryInfo
import com.sina.ggt.support.widget.ExFragmentPagerAdapter

class StockIndexPagerAdapter(fragmentManager: FragmentManager) : ExFragmentPagerAdapter(fragmentManager) {

    /**
     * Starts empty, so the pager shows no pages until a list is assigned.
     */
    var data: List<CategoryInfo> = ArrayList()

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Fragment {
        return StockIndexPageFragment.build(data[position])
    }

    override fun getPageTitle(position: Int): CharSequence {
        return data[position].name
    }
}
