/*
 * Handles pull-to-refresh on the real-time news screen by posting HomeNewsNeedRefreshEvent(6) on
 * the default EventBus, then scheduling a HomeRealTimeNewsRefreshRunnable that ends the refresh on
 * real_time_srl.
 */
package com.sina.ggt.newhome.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.R
import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent
import org.greenrobot.eventbus.EventBus

class HomeRealTimeNewsRefreshListener(val activity: HomeRealTimeNewsActivity): OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        EventBus.getDefault().post(HomeNewsNeedRefreshEvent(6))
        // The refresh ends on a fixed 2500 ms timer, whatever the event's subscribers have done by
        // then.
        activity.findViewById<SmartRefreshLayout>(R.id.real_time_srl).postDelayed(HomeRealTimeNewsRefreshRunnable(this), 2500)
    }
}
