/*
 * Handles pull-to-refresh on the discover screen by posting HomeNewsNeedRefreshEvent(5) on the
 * default EventBus, then scheduling a HomeDiscoverRefreshRunnable that ends the refresh on
 * discover_srl.
 */
package com.sina.ggt.newhome.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.R
import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent
import org.greenrobot.eventbus.EventBus

class HomeDiscoverRefreshListener(val activity: HomeDiscoverActivity): OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        EventBus.getDefault().post(HomeNewsNeedRefreshEvent(5))
        // The refresh ends on a fixed 2500 ms timer, whatever the event's subscribers have done by
        // then.
        activity.findViewById<SmartRefreshLayout>(R.id.discover_srl).postDelayed(HomeDiscoverRefreshRunnable(this), 2500)
    }
}
