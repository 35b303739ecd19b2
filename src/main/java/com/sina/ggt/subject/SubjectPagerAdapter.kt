/*
 * Provides the topic pager's two pages: position 0 comes from the no-argument buildFragment, and
 * any other position from buildFragment with the column code. instantiateItem records each page in
 * a two-slot array, so the detail fragment can reach a live page. A slot stays null until its page
 * has been instantiated.
 */
package com.sina.ggt.subject

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup

import com.sina.ggt.subject.news.buildFragment
import com.sina.ggt.subject.stock.buildFragment

class SubjectPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private val mFragments = arrayOfNulls<Fragment>(2)
    private var columnCode: String? = null

    val fragments: Array<Fragment?>
        get() = mFragments

    fun setColumnCode(code: String?) {
        columnCode = code
    }

    override fun getItem(position: Int): Fragment {
        return if (position == 0) { buildFragment() } else buildFragment(columnCode)
    }

    override fun getCount(): Int {
        return 2
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        // The state adapter returns either a new page from getItem or one restored from saved
        // state; either way, that instance is the one recorded.
        val fragment = super.instantiateItem(container, position) as Fragment
        mFragments[position] = fragment
        return fragment
    }
}
