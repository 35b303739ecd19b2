/*
 * Handles pull-to-refresh on the optional screen by posting HomeNewsNeedRefreshEvent(2) on the
 * default EventBus, then scheduling a HomeOptionalRefreshRunnable that ends the refresh on
 * optional_srl.
 */
package com.sina.ggt.newhome.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.R
import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent
import org.greenrobot.eventbus.EventBus

class HomeOptionalRefreshListener(val activity: HomeOptionalActivity): OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        EventBus.getDefault().post(HomeNewsNeedRefreshEvent(2))
        // The refresh ends on a fixed 2500 ms timer, whatever the event's subscribers have done by
        // then.
        activity.findViewById<SmartRefreshLayout>(R.id.optional_srl).postDelayed(HomeOptionalRefreshRunnable(this), 2500)
    }
}
