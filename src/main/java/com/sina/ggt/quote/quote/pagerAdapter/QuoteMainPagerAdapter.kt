/*
 * Supplies the two top-level quote pages to a ViewPager.
 */
package com.sina.ggt.quote.quote.pagerAdapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.sina.ggt.quote.quote.choicelist.ChoiceListMainFragment
import com.sina.ggt.quote.quote.quotelist.QuoteListMainFragment

class QuoteMainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Position 1 is the quote list. Every other position, including 0, gives the choice
            // list.
            1 -> {
                QuoteListMainFragment()
            }
            else -> {
                ChoiceListMainFragment()
            }
        }
    }

    override fun getCount(): Int {
        // There are two pages, so getItem is only asked for positions 0 and 1.
        return 2
    }
}
