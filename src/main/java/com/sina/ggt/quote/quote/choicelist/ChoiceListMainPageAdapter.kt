/*
 * Supplies four pages of choice-list fragments to a view pager, one per market slot. It also keeps
 * a reference to each fragment the pager creates or restores, indexed by position.
 */
package com.sina.ggt.quote.quote.choicelist

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import com.lorneza.data.type.MarketType

class ChoiceListMainPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    val fragments: Array<ChoiceListFragment?> = arrayOfNulls(4)

    override fun getItem(position: Int): Fragment {
        // Positions 1 and 2 both map to US, and any position from 3 up gets ZGG.
        val marketType = when (position) {
            0 -> MarketType.HK
            1 -> MarketType.US
            2 -> MarketType.US
            else -> MarketType.ZGG
        }
        return buildFragment(marketType)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        val fragment: ChoiceListFragment = super.instantiateItem(container, position) as ChoiceListFragment
        fragments[position] = fragment
        return fragment
    }


}
