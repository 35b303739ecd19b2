/*
 * Supplies one fragment per home topic tab: the list set through updateData decides the page count
 * and, by each topic's code, which news fragment getItem builds for a position. getCount returns
 * zero until a list is set, so the pager asks getItem for no page before then.
 */
package com.sina.ggt.newhome.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.sina.ggt.httpprovider.data.SelectTopic
import com.sina.ggt.newhome.fragment.HomeDiscoverNewsFragment
import com.sina.ggt.newhome.fragment.HomeExclusiveNewsFragment
import com.sina.ggt.newhome.fragment.HomeOptionalNewsFragment
import com.sina.ggt.newhome.fragment.HomeUSHKNewsFragment
import com.sina.ggt.newhome.fragment.SpecialColumnNewsFragment
import com.sina.ggt.news.financialnews.realtimenews.RealTimeFragment

class HomePagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {

    var topic: List<SelectTopic>? = null

    override fun getItem(position: Int): Fragment? {
        // The `?: return null` covers a null entry in the list; an index past its size throws
        // instead.
        val topic = topic!![position] ?: return null
        topic.code.let {
            when (it) {
                "exclusive" -> {
                    return HomeExclusiveNewsFragment.build(false, topic.name)
                }
                "discovery" -> {
                    return HomeDiscoverNewsFragment.build(false, topic.name)
                }
                "optional" -> {
                    return HomeOptionalNewsFragment.build(false)
                }
                "special.page" -> {
                    return SpecialColumnNewsFragment.build(false, topic.name)
                }
                "us.stock" -> {
                    // US and Hong Kong topics share one fragment class, told apart by the string
                    // passed here rather than by topic.name.
                    return HomeUSHKNewsFragment.build(false, "usstock")
                }
                "hk.stock" -> {
                    return HomeUSHKNewsFragment.build(false, "hkstock")
                }
                else -> return RealTimeFragment.build(false)
            }
        }
    }

    fun updateData(topic: List<SelectTopic>) {
        this.topic = topic
        // Makes the pager re-read getCount for the new list.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        if (topic == null) {
            return 0
        }
        return topic!!.size
    }
}
