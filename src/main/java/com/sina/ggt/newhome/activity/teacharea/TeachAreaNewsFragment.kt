/*
 * Shows a paged list of stock news for one code. The code comes from create()'s arguments or from
 * saved state, and it is copied into the presenter when the presenter is built. changeCode updates
 * the code on both fragment and presenter, but it reloads from page 0 only after the presenter has
 * done its first load. Tapping an item opens that item's news page, with a source label chosen by
 * its news code.
 */
package com.sina.ggt.newhome.activity.teacharea

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.navigation.NavUrlConfig
import com.sina.ggt.navigation.NuggetNavigationUtil
import com.sina.ggt.newhome.adapter.TeachAreaNewsListAdapter
import com.sina.ggt.news.NewsMode
import com.sina.ggt.support.adapterHeler.MultiEntityWrapper
import com.sina.ggt.support.fragment.BaseListFragment
import com.sina.ggt.support.widget.FixedRecycleView
import com.sina.ggt.utils.TeacherArea

class TeachAreaNewsFragment : BaseListFragment<TeachAreaNewsPresenter, MultiEntityWrapper<StockNews>>(), TeachAreaNewsListView {

    var code: String? = null
    var listAdapter: TeachAreaNewsListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state wins over arguments from create().
        if (savedInstanceState != null) {
            code = savedInstanceState.getString(CODE_COL)
        } else if (arguments != null) {
            code = arguments!!.getString(CODE_COL)
        }
        // The code is set before super.onCreate, so createPresenter already sees it if the base
        // class builds the presenter during this call.
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<FixedRecycleView>(R.id.rv).isFocusable = false
        getView()!!.findViewById<FixedRecycleView>(R.id.rv).isFocusableInTouchMode = false
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_teach_area_news
    }

    override val isCustomLayout: Boolean
        get() = true

    override fun createPresenter(): TeachAreaNewsPresenter {
        val presenter = TeachAreaNewsPresenter(NewsMode(), this)
        presenter.code = code
        return presenter
    }

    /**
     * Passing the current code does nothing. Switching from A to B before the first visible load
     * only stores B, and that first load then fetches B.
     */
    fun changeCode(code: String) {
        if (this.code != code) {
            this.code = code
            presenter.code = code
            if (presenter.hasFirstLoaded) {
                presenter.loadData(0)
            }
        }
    }

    override fun createAdapter(): BaseQuickAdapter<MultiEntityWrapper<StockNews>, *> {
        listAdapter = TeachAreaNewsListAdapter()
        listAdapter!!.setOnItemClickListener { adapter, view, position ->
            val listItem = listAdapter?.getItem(position)
            val stockNews: StockNews? = listItem?.data
            if (stockNews != null) {
                // News carrying the code at index 0 gets the first label and all other news gets
                // the second; the label goes into the news URL.
                val sources = if (stockNews.hasCode(TeacherArea.getNewsCode(0))) {
                    "盯市"
                } else {
                    "特刊"
                }
                NuggetNavigationUtil.navigate(activity, NavUrlConfig.getNewsUrl(stockNews, sources))
            }
        }
        return listAdapter!!
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Restored in onCreate in preference to arguments.
        outState?.putString(CODE_COL, code)
    }


    companion object {
        const val CODE_COL = "code"

        /**
         * Puts the code in the arguments, where onCreate reads it when there is no saved state.
         */
        fun create(code: String): TeachAreaNewsFragment {
            val args = Bundle()
            args.putString(CODE_COL, code)
            val fragment = TeachAreaNewsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
