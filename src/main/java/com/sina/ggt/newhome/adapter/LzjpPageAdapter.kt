/*
 * Supplies a tabbed pager for one TeacherColumn. Each page is a list fragment built from the
 * matching columns entry, and each custom tab is a TextView showing the matching title. The page
 * count is titles.size, so columns needs at least as many entries as titles.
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
import com.sina.ggt.newhome.activity.TeacherColumn
import com.sina.ggt.newhome.fragment.LZJPListFragment
import com.sina.ggt.widget.tablayout.CustomTabPagerAdapter

class LzjpPageAdapter(fm: FragmentManager, var teacherColumn: TeacherColumn) : FragmentPagerAdapter(fm), CustomTabPagerAdapter {
    override fun getCustomTab(position: Int, group: ViewGroup?): View {
        // Throws if group is null; the tab is inflated without being attached to group.
        val view = LayoutInflater.from(group!!.context).inflate(R.layout.tab_tv, group, false)
        (view as TextView).text = getPageTitle(position)
        return view
    }

   override fun getItem(position: Int): Fragment {
        return LZJPListFragment.create(teacherColumn.columns[position])
    }
    override fun getPageTitle(position: Int): CharSequence {
        return teacherColumn.titles[position]
    }

    override fun getCount(): Int {
        return teacherColumn.titles.size
    }
}
