/*
 * Handles pull-to-refresh on the US news screen by posting HomeNewsNeedRefreshEvent(3) on the
 * default EventBus, then scheduling a HomeUSNewsRefreshRunnable that ends the refresh on us_srl.
 */
package com.sina.ggt.newhome.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.R
import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent
import org.greenrobot.eventbus.EventBus

class HomeUSNewsRefreshListener(val activity: HomeUSNewsActivity): OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        EventBus.getDefault().post(HomeNewsNeedRefreshEvent(3))
        // The refresh ends on a fixed 2500 ms timer, whatever the event's subscribers have done by
        // then.
        activity.findViewById<SmartRefreshLayout>(R.id.us_srl).postDelayed(HomeUSNewsRefreshRunnable(this), 2500)
    }
}
