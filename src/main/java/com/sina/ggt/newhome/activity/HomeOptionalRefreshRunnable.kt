package com.sina.ggt.newhome.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.ggt.R

class HomeOptionalRefreshRunnable(private val listener: HomeOptionalRefreshListener): Runnable {
    override fun run() {
        // Looks up optional_srl again when the delay ends, then calls finishRefresh().
        listener.activity.findViewById<SmartRefreshLayout>(R.id.optional_srl).finishRefresh()
    }
}
