/*
 * Feeds one grid page of the pager: it holds a copy of that page's items and leaves item layout
 * and binding to the shared GridViewPagerAdapter.
 */
package com.sina.ggt.widget.grideViewPager

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder

class GridViewAdapter<T>(val pageNo: Int, val pageSize: Int, val adapter: GridViewPagerAdapter<T>) : RecyclerView.Adapter<BaseViewHolder>() {

    var dataList: ArrayList<T>? = null

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent!!.context).inflate(adapter.getItemResId(), parent, false))
    }

    /**
     * Copies data into its own list but does not notify the RecyclerView; the wrapper calls it
     * before attaching this adapter.
     */
    fun updateList(data: List<T>) {
        if (this.dataList == null) {
            this.dataList = ArrayList()
        } else {
            this.dataList!!.clear()
        }

        this.dataList!!.addAll(data)
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        // The wrapper passes the page's first item index as pageNo, so bindView receives the
        // item's index in the whole data list.
        this.adapter.bindView(this.pageNo + position, dataList!![position], holder!!)
    }
}
