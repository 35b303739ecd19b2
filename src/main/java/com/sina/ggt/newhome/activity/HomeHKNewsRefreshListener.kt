/*
 * Handles pull-to-refresh on the HK news screen by posting HomeNewsNeedRefreshEvent(4) on the
 * default EventBus, then scheduling a HomeHKNewsRefreshRunnable that ends the refresh on hk_srl.
 */
package com.sina.ggt.newhome.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.R
import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent
import org.greenrobot.eventbus.EventBus

class HomeHKNewsRefreshListener(val activity: HomeHKNewsActivity): OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        EventBus.getDefault().post(HomeNewsNeedRefreshEvent(4))
        // The refresh ends on a fixed 2500 ms timer, whatever the event's subscribers have done by
        // then.
        activity.findViewById<SmartRefreshLayout>(R.id.hk_srl).postDelayed(HomeHKNewsRefreshRunnable(this), 2500)
    }
}
