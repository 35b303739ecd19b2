/*
 * Creates the five quote-list pages, in the same order as QuoteListMainFragment's pageTitles.
 */
package com.sina.ggt.quote.quote.quotelist

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.lorneza.data.type.MarketType
import com.sina.ggt.quote.quote.quotelist.feihushen.FuListFragment
import com.sina.ggt.quote.quote.quotelist.feihushen.buildFragment
import com.sina.ggt.quote.quote.quotelist.hushen.QuoteFragment

class QuoteListMainPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                // Pages 1 to 3 come from buildFragment with the HK, US and CN market types. Page 4
                // and any other position give QuoteFragment.
                FuListFragment()
            }
            1 -> {
                buildFragment(MarketType.HK)
            }
            2 -> {
                buildFragment(MarketType.US)
            }
            3 -> {
                buildFragment(MarketType.CN)
            }
            4 -> {
                QuoteFragment()
            }
            else -> {
                QuoteFragment()
            }
        }
    }

    override fun getCount(): Int {
        // This must stay equal to the number of pageTitles, or tabs and pages fall out of step.
        return 5
    }
}
