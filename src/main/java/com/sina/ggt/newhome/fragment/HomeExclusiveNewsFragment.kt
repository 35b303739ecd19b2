/*
 * Builds the news-list fragment for the "exclusive" column and reloads it when a refresh event
 * arrives. The factory stores the limit flag, the column code and the category name under
 * BaseNewsFragment's keys. createAdapter supplies the exclusive adapter, and onReloadNews maps
 * refresh types to presenter reloads.
 */
package com.sina.ggt.newhome.fragment

import android.os.Bundle

import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent
import com.sina.ggt.newhome.adapter.HomeExclusiveAdapter
import com.sina.ggt.newhome.base.BaseHomeNewsAdapter
import com.sina.ggt.newhome.base.BaseNewsFragment

import org.greenrobot.eventbus.Subscribe

class HomeExclusiveNewsFragment : BaseNewsFragment() {

    override fun createAdapter(): BaseHomeNewsAdapter? {
        return HomeExclusiveAdapter()
    }

    @Subscribe
    fun onReloadNews(homeNewsNeedRefreshEvent: HomeNewsNeedRefreshEvent) {
        // Refresh types 0 and 1 reload without the loading indicator, and type 7 uses the
        // time-interval variant. Any other type is ignored.
        if (homeNewsNeedRefreshEvent.refreshType == 0 || homeNewsNeedRefreshEvent.refreshType == 1) {
            presenter.loadNewsWithNoLoading()
        }
        if (homeNewsNeedRefreshEvent.refreshType == 7) {
            presenter.loadNewsWithNoLoadingWithTimeInterval()
        }
    }

    companion object {

        @JvmStatic
        fun build(isHasLimit: Boolean, categoryName: String): HomeExclusiveNewsFragment {
            val fragment = HomeExclusiveNewsFragment()
            val bundle = Bundle()
            bundle.putBoolean(BaseNewsFragment.KEY_HAS_LIMIT, isHasLimit)
            bundle.putString(BaseNewsFragment.KEY_COLUMN_CODE, "exclusive")
            bundle.putString(BaseNewsFragment.KEY_CATEGORY_NAME, categoryName)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
