/*
 * Handles pull-to-refresh on the exclusive news screen by posting HomeNewsNeedRefreshEvent(1) on
 * the default EventBus, then scheduling a HomeExclusiveNewsRefreshRunnable that ends the refresh
 * on exclusive_srl.
 */
package com.sina.ggt.newhome.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.R
import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent
import org.greenrobot.eventbus.EventBus

class HomeExclusiveNewsRefreshListener(val activity: HomeExclusiveNewsActivity): OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        EventBus.getDefault().post(HomeNewsNeedRefreshEvent(1))
        // The refresh ends on a fixed 2500 ms timer, whatever the event's subscribers have done by
        // then.
        activity.findViewById<SmartRefreshLayout>(R.id.exclusive_srl).postDelayed(HomeExclusiveNewsRefreshRunnable(this), 2500)
    }
}
