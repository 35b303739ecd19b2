/*
 * Builds the news list fragment for US or Hong Kong stocks on top of the shared news fragment
 * base. The factory packs the list settings into arguments. createModel reads the type back from
 * them to build a UsHkNewsModel, and createAdapter supplies the matching adapter. An EventBus
 * subscriber picks between two presenter reload calls based on the event's refresh type.
 */
package com.sina.ggt.newhome.fragment

import android.annotation.SuppressLint
import android.os.Bundle

import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent
import com.sina.ggt.newhome.adapter.HomeUSHKNewsAdapter
import com.sina.ggt.newhome.base.BaseHomeNewsAdapter
import com.sina.ggt.newhome.base.BaseNewsFragment
import com.sina.ggt.news.BaseNewsModel
import com.sina.ggt.news.UsHkNewsModel

import org.greenrobot.eventbus.Subscribe

/**
 * Description： 首页下方显示的美股和港股新闻Fragment
 */
@SuppressLint("ValidFragment")
class HomeUSHKNewsFragment : BaseNewsFragment(), BaseHomeNewsAdapter.NewsClickListener {
    companion object {
        const val KEY_TYPE = "type"

        /**
         * The type is stored under both KEY_TYPE and KEY_COLUMN_CODE. The category label uses the
         * US-stock text only for "usstock", so any other type value gets the Hong Kong label.
         */
        @JvmStatic
        fun build(hasLimit: Boolean, type: String): HomeUSHKNewsFragment {
            val historyNewsFragment = HomeUSHKNewsFragment()
            val args = Bundle()
            args.putBoolean(KEY_HAS_LIMIT, hasLimit)
            args.putString(KEY_TYPE, type)
            args.putString(KEY_COLUMN_CODE, type)

            val categoryName = if ("usstock" == type) "美股" else "港股"
            args.putString(KEY_CATEGORY_NAME, categoryName)
            historyNewsFragment.arguments = args
            return historyNewsFragment
        }
    }

    override fun createModel(): BaseNewsModel {
        // Assumes the arguments were set by build, because KEY_TYPE is read straight from them.
        return UsHkNewsModel(arguments.getString(KEY_TYPE))
    }

    override fun createAdapter(): BaseHomeNewsAdapter? {
        return HomeUSHKNewsAdapter()
    }

    /**
     * Refresh types 0, 3 and 4 reload at once. Types 9 and 10 go through the time-interval reload,
     * and every other type is ignored. For example, type 3 calls loadNewsWithNoLoading, type 10
     * calls loadNewsWithNoLoadingWithTimeInterval, and type 7 does nothing.
     */
    @Subscribe
    fun onReloadNews(homeNewsNeedRefreshEvent: HomeNewsNeedRefreshEvent) {
        //处理美股港股资讯刷新
        if ((homeNewsNeedRefreshEvent.refreshType != 0)
                && (homeNewsNeedRefreshEvent.refreshType != 4)
                && (homeNewsNeedRefreshEvent.refreshType != 3)) {
            if ((homeNewsNeedRefreshEvent.refreshType == 9)
                    || (homeNewsNeedRefreshEvent.refreshType == 10)) {
                presenter.loadNewsWithNoLoadingWithTimeInterval()
            }
        } else {
            presenter.loadNewsWithNoLoading()
        }
    }
}
