/*
 * Builds the news-list fragment for the "discovery" column and reloads it when a refresh event
 * arrives. The factory stores the limit flag, the column code and the category name under
 * BaseNewsFragment's keys. createAdapter supplies the discovery adapter, and onReloadNews maps
 * refresh types to presenter reloads.
 */
package com.sina.ggt.newhome.fragment

import android.os.Bundle

import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent
import com.sina.ggt.newhome.adapter.HomeDiscoverAdapter
import com.sina.ggt.newhome.base.BaseHomeNewsAdapter
import com.sina.ggt.newhome.base.BaseNewsFragment

import org.greenrobot.eventbus.Subscribe

class HomeDiscoverNewsFragment : BaseNewsFragment() {

    override fun createAdapter(): BaseHomeNewsAdapter? {
        return HomeDiscoverAdapter()
    }

    @Subscribe
    fun onReloadNews(homeNewsNeedRefreshEvent: HomeNewsNeedRefreshEvent) {
        // Refresh types 0 and 5 reload without the loading indicator, and type 11 uses the
        // time-interval variant. The two checks are independent, and any other type is ignored.
        if (homeNewsNeedRefreshEvent.refreshType == 0 || homeNewsNeedRefreshEvent.refreshType == 5) {
            presenter.loadNewsWithNoLoading()
        }
        if (homeNewsNeedRefreshEvent.refreshType == 11) {
            presenter.loadNewsWithNoLoadingWithTimeInterval()
        }
    }

    companion object {

        @JvmStatic
        fun build(isHasLimit: Boolean, categoryName: String): HomeDiscoverNewsFragment {
            val fragment = HomeDiscoverNewsFragment()
            val bundle = Bundle()
            bundle.putBoolean(BaseNewsFragment.KEY_HAS_LIMIT, isHasLimit)
            bundle.putString(BaseNewsFragment.KEY_COLUMN_CODE, "discovery")
            bundle.putString(BaseNewsFragment.KEY_CATEGORY_NAME, categoryName)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
