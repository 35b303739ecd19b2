/*
 * Shows a paged list of column articles and videos for one column code. The code comes from the
 * arguments or the saved state. It is copied into the presenter and the adapter, and it also
 * selects the tracking event name. Pause, resume and user-visibility hooks are forwarded to the
 * adapter. A video play goes to presenter.uploadHitcount, and the new count comes back through
 * updateHitCount to redraw that row.
 */
package com.sina.ggt.newhome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.navigation.NavUrlConfig
import com.sina.ggt.navigation.NuggetNavigationUtil
import com.sina.ggt.newhome.adapter.LZJPListAdapter
import com.sina.ggt.newhome.adapter.OnVideoPlayListener
import com.sina.ggt.newhome.adapter.VH
import com.sina.ggt.newhome.presenter.LZJPListPresenter
import com.sina.ggt.news.NewsMode
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.support.adapterHeler.MultiEntityWrapper
import com.sina.ggt.support.fragment.BaseListFragment

/**
 * 专栏文章和视频的列表界面
 */
class LZJPListFragment : BaseListFragment<LZJPListPresenter, MultiEntityWrapper<StockNews>>(), LZJPView {

    /**
     * Stays null if neither the arguments nor the saved state hold CODE_COL. createAdapter
     * dereferences it with !!.
     */
    var code: String? = null
    /**
     * Assigned only in createAdapter. setHasMore uses !!, so it relies on createAdapter having run
     * first.
     */
    var listAdapter: LZJPListAdapter? = null

    /**
     * The code is read before super.onCreate runs. Arguments take precedence over saved state, and
     * onSaveInstanceState writes the same key, so either source yields the same value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (null != arguments) {
            code = arguments.getString(CODE_COL)
        } else if (null != savedInstanceState) {
            code = savedInstanceState.getString(CODE_COL)
        }
        super.onCreate(savedInstanceState)
    }

    override fun createPresenter(): LZJPListPresenter {
        return LZJPListPresenter(NewsMode(), this).apply {
            this.code = this@LZJPListFragment.code
        }
    }

    /**
     * onPause and onUserInvisible both send the hidden notice, and onResume and onUserVisible both
     * send the shown notice, so the adapter can receive the same notice twice.
     */
    override fun onPause() {
        super.onPause()
        listAdapter?.onUserInVisible()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        listAdapter?.onUserInVisible()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        listAdapter?.onUserVisible()
    }

    override fun onResume() {
        super.onResume()
        listAdapter?.onUserVisible()
    }

    override fun setHasMore(hasMore: Boolean) {
        super.setHasMore(hasMore)
        // The end-of-list tips footer appears only when there are no more pages and at least one
        // item exists. An empty list, or one with more pages, has all footers removed.
        if (!hasMore && listAdapter!!.itemCount > 0) {
            listAdapter!!.setFooterView(LayoutInflater.from(activity).inflate(R.layout.layout_tips_footer, recyclerView, false))
        } else {
            listAdapter!!.removeAllFooterView()
        }
    }

    override fun createAdapter(): BaseQuickAdapter<MultiEntityWrapper<StockNews>, *> {
        listAdapter = LZJPListAdapter(code!!)
        listAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val newsDataWrapper = listAdapter?.getItem(position)
                val news = newsDataWrapper?.data
                // Items whose dataType is "4" are not opened, but the click is still tracked
                // below.
                if (news != null && "4" != news.attribute.dataType) {
                    NuggetNavigationUtil.navigate(activity, NavUrlConfig.getNewsUrl(news, LZJPListAdapter.getlabel(code!!)))
                }
                // Codes containing "HW" report the second-level article event, and all others
                // report the first-level one.
                val click = if (code!!.contains("HW")) "columnist_two_article" else "columnist_one_article"
                SensorsDataHelperUtils.SensorsDataWithElementContent(click, "article_name", news?.title!!, "tab_type", code!!)
            }
        }
        listAdapter!!.videoPlayListener = (object : OnVideoPlayListener {
            override fun onVideoPlay(news: StockNews, position: Int) {
                // The position is passed along so the count the presenter returns can be matched
                // to this row in updateHitCount.
                presenter.uploadHitcount(news, position)
            }
        })
        return listAdapter!!
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.apply {
            this.putString(CODE_COL, code)
        }
    }

    override fun updateHitCount(position: Int, hitCount: Long) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // visible rows are updated. Other rows show the new count only after they are rebound from
        // their data.
        val holder = recyclerView?.findViewHolderForAdapterPosition(position);
        if (holder is VH) {
            holder.updateHitCount(hitCount)
        }
    }

    companion object {
        const val CODE_COL = "code"
        /**
         * Only the column code is stored; onCreate reads it back.
         */
        fun create(code: String): LZJPListFragment {
            val b = Bundle()
            b.putString(CODE_COL, code)
            return LZJPListFragment().apply {
                arguments = b
            }
        }
    }
}
