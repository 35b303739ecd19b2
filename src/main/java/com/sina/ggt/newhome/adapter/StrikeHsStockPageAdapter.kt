/*
 * Supplies two pages of StrikeHsStockListFragment for a tab layout, one built with a count of 5
 * and one with 30, titled from STRIKE_TITLES. Each tab is a TextView inflated from tab_tv that
 * shows the page title, and the page the pager marks as primary is kept in currentFragment.
 */
package com.sina.ggt.newhome.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sina.ggt.R
import com.sina.ggt.newhome.fragment.StrikeHsStockListFragment
import com.sina.ggt.widget.tablayout.CustomTabPagerAdapter

class StrikeHsStockPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm), CustomTabPagerAdapter {
    override fun getCustomTab(position: Int, parent: ViewGroup?): View {
        // parent must not be null, and the inflated root must be a TextView or the cast throws.
        val view = LayoutInflater.from(parent!!.context)
                .inflate(R.layout.tab_tv, parent, false)
        (view as TextView).setText(getPageTitle(position))
        return view
    }

    var currentFragment: StrikeHsStockListFragment? = null

    override fun getCount(): Int {
        // Must not exceed the size of STRIKE_TITLES, which getPageTitle indexes directly.
        return 2
    }

    override fun setPrimaryItem(container: ViewGroup?, position: Int, `object`: Any?) {
        super.setPrimaryItem(container, position, `object`)
        // Updated on every primary-item call, so it follows swipes; it is null until the pager
        // first picks a page.
        this.currentFragment = `object` as StrikeHsStockListFragment
    }

    override fun getItem(position: Int): Fragment {
        // Position 0 gets 5; any other position gets 30.
        var count = if (position == 0) 5 else 30
        return StrikeHsStockListFragment.create(count)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return STRIKE_TITLES[position]
    }
}
