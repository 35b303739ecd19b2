/*
 * Supplies the stock cloud ViewPager with three StockCloudPagerFragment pages.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class CloudViewpagerAdapter(fm: FragmentManager) :FragmentPagerAdapter(fm){

    /**
     * Positions 0 and 1 pass 1 and 2; any other position (in practice 2) passes 3.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> StockCloudPagerFragment.buildFragment(1)
            1 -> StockCloudPagerFragment.buildFragment(2)
            else -> StockCloudPagerFragment.buildFragment(3)
        }
    }

    override fun getCount(): Int = 3
}
