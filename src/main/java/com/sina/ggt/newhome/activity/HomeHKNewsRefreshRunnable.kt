package com.sina.ggt.newhome.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.ggt.R

class HomeHKNewsRefreshRunnable(private val listener: HomeHKNewsRefreshListener): Runnable {
    override fun run() {
        // Looks up hk_srl again when the delay ends, then calls finishRefresh().
        listener.activity.findViewById<SmartRefreshLayout>(R.id.hk_srl).finishRefresh()
    }
}
