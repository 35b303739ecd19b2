package com.sina.ggt.newhome.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.ggt.R

class HomeDiscoverRefreshRunnable(private val listener: HomeDiscoverRefreshListener): Runnable {
    override fun run() {
        // Looks up discover_srl again when the delay ends, then calls finishRefresh().
        listener.activity.findViewById<SmartRefreshLayout>(R.id.discover_srl).finishRefresh()
    }
}
