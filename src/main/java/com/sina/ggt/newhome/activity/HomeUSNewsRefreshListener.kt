package com.sina.ggt.newhome.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.h
import com.scwang.smartrefresh.layout.d.c
import com.sina.ggt.R
import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent
import org.greenrobot.eventbus.EventBus

class HomeUSNewsRefreshListener(val activity: HomeUSNewsActivity): c {

    /**
     * Posts event number 3 at once, then calls HomeUSNewsRefreshRunnable on us_srl's main-thread
     * queue after 2500 ms.
     */
    override fun onRefresh(refreshLayout: h?) {
        EventBus.getDefault().post(HomeNewsNeedRefreshEvent(3))
        activity.findViewById<SmartRefreshLayout>(R.id.us_srl).postDelayed(HomeUSNewsRefreshRunnable(this), 2500)
    }
}
