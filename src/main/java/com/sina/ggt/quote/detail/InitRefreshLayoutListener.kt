/*
 * On pull-to-refresh, quotes are resubscribed and the chart reloaded only for HK stocks when the
 * user lacks level 2. Every refresh is finished one second later by InitRefreshLayoutRunnable on
 * the fragment's handler.
 */
package com.sina.ggt.quote.detail

import com.nortevio.stock.chart.ChartFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.me.UserHelper

internal class InitRefreshLayoutListener constructor(val fragment: GGTQuotationFragment): OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (fragment.stock.isHkExchange && !UserHelper.getInstance().isLevel2) {
            fragment.subscribeStock()
            (fragment.childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName) as? ChartFragment)?.refreshData()
        }
        fragment.handler.postDelayed(InitRefreshLayoutRunnable(this), 1000L)
    }
}
