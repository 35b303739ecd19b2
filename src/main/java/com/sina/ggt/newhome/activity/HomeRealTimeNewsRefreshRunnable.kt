package com.sina.ggt.newhome.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.ggt.R

class HomeRealTimeNewsRefreshRunnable(private val listener: HomeRealTimeNewsRefreshListener): Runnable {
    override fun run() {
        // Looks up real_time_srl again when the delay ends, then calls finishRefresh().
        listener.activity.findViewById<SmartRefreshLayout>(R.id.real_time_srl).finishRefresh()
    }
}
