/*
 * Finishes the refresh animation of the fragment's SmartRefreshLayout, and does nothing if that
 * view is not found.
 */
package com.sina.ggt.quote.detail

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.ggt.R

internal class InitRefreshLayoutRunnable constructor(private val listener: InitRefreshLayoutListener) : Runnable {
    override fun run() {
        listener.fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
    }
}
