package com.sina.ggt.newhome.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.ggt.R

class HomeExclusiveNewsRefreshRunnable(private val listener: HomeExclusiveNewsRefreshListener): Runnable {
    override fun run() {
        // Looks up exclusive_srl again when the delay ends, then calls finishRefresh().
        listener.activity.findViewById<SmartRefreshLayout>(R.id.exclusive_srl).finishRefresh()
    }
}
