/*
 * Column news list on the shared news fragment base. The factory fixes the column code to
 * "special.page", createAdapter supplies HomeExclusiveAdapter, and refresh events reload it
 * through the presenter.
 */
package com.sina.ggt.newhome.fragment

import android.os.Bundle

import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent
import com.sina.ggt.newhome.adapter.HomeExclusiveAdapter
import com.sina.ggt.newhome.base.BaseHomeNewsAdapter
import com.sina.ggt.newhome.base.BaseNewsFragment

import org.greenrobot.eventbus.Subscribe

/**
 * Description：专栏新闻列表
 */

class SpecialColumnNewsFragment : BaseNewsFragment() {

    companion object {

        /**
         * Only hasLimit and the category name vary per instance, and the column code is constant.
         */
        @JvmStatic
        fun build(hasLimit: Boolean, categoryName: String): SpecialColumnNewsFragment {
            val historyNewsFragment = SpecialColumnNewsFragment()
            val args = Bundle()
            args.putBoolean(KEY_HAS_LIMIT, hasLimit)
            args.putString(KEY_COLUMN_CODE, "special.page")
            args.putString(KEY_CATEGORY_NAME, categoryName)
            historyNewsFragment.arguments = args
            return historyNewsFragment
        }
    }

    override fun createAdapter(): BaseHomeNewsAdapter? {
        return HomeExclusiveAdapter()
    }

    @Subscribe
    fun onReloadNews(homeNewsNeedRefreshEvent: HomeNewsNeedRefreshEvent) {

        // Type 0 reloads at once, type 7 uses the time-interval reload, and any other type returns
        // without reloading.
        when (homeNewsNeedRefreshEvent.refreshType) {

            0 -> presenter.loadNewsWithNoLoading()

            7 -> presenter.loadNewsWithNoLoadingWithTimeInterval()

            else -> return
        }
    }
}
