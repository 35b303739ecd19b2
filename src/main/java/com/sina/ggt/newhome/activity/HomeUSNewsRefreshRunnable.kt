package com.sina.ggt.newhome.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.ggt.R

class HomeUSNewsRefreshRunnable(private val listener: HomeUSNewsRefreshListener): Runnable {
    override fun run() {
        // Looks up us_srl again when the delay ends, then calls finishRefresh().
        listener.activity.findViewById<SmartRefreshLayout>(R.id.us_srl).finishRefresh()
    }
}
