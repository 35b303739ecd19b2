/*
 * Adapts a GridViewPagerAdapter to a ViewPager by splitting its data into pages of row × col
 * items. Each page is its own RecyclerView laid out as a grid with col columns. Page views are
 * created once in instantiateItem and kept in pageViewCache for the life of the wrapper.
 * destroyItem detaches a page without discarding it, and the page is attached again when the pager
 * next asks for it.
 */
package com.sina.ggt.widget.grideViewPager

import android.support.v4.view.PagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sina.ggt.R

/**
 * Viewpager数据适配器
 */
class GridViewPagerAdapterWrapper<T>(var adapter: GridViewPagerAdapter<T>) : PagerAdapter() {

    val row = adapter.row

    val col = adapter.col

    /**
     * Read once at construction, so a later reassignment of adapter.data is not seen here.
     */
    val dataList: List<T>? = adapter.data

    val pageViewCache = ArrayList<RecyclerView?>() //缓存列表


    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        // Grown on each call to the page count at that moment.
        if (pageViewCache.size < count) {
            // one cache slot per page
            for (i in pageViewCache.size until count) {
                pageViewCache.add(null)
            }
        }
        if (pageViewCache[position] == null) {
            val view = LayoutInflater.from(container!!.context).inflate(R.layout.layout_grid_page, container, false) as RecyclerView
            view.layoutManager = GridLayoutManager(container.context, col)
            val adapter = GridViewAdapter(position * pageSize, pageSize, this.adapter)
            // For 10 items and pageSize 8, page 0 gets items 0 to 7 and page 1 gets subList(8,
            // 10), with the end clamped to the list size.
            val fromIndex = position * pageSize
            var endIndex = (position + 1) * pageSize

            if (endIndex > dataList!!.size) {
                endIndex = dataList!!.size
            }
            adapter.updateList(dataList!!.subList(fromIndex, endIndex))
            view.adapter = adapter
            container.addView(view)
            pageViewCache[position] = view
        } else if (pageViewCache[position]!!.parent == null) {
            container!!.addView(pageViewCache[position])
        }

        return pageViewCache[position]!!
    }

    val pageSize: Int
        get() = row * col

    override fun isViewFromObject(view: View?, any: Any?): Boolean = view == any

    /**
     * Only detaches the view; the cached RecyclerView and its adapter are kept for reuse.
     */
    override fun destroyItem(container: ViewGroup?, position: Int, any: Any?) {
        container!!.removeView(pageViewCache[position])
    }

    val totalCount: Int
        get() = dataList?.size ?: 0

    /**
     * Rounds up: 10 items at pageSize 8 give one full page plus one partial page, so 2. row and
     * col must be non-zero, or the division throws.
     */
    override fun getCount(): Int {
        return if (dataList == null) {
            0
        } else {
            var page = dataList!!.size / pageSize

            if (dataList!!.size % pageSize > 0) {
                page += 1
            }

            page
        }
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        pageViewCache
                .filter { it != null }
                .forEach { it!!.adapter!!.notifyDataSetChanged() }
    }
}
