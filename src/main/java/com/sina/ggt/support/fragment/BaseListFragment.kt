/*
 * Hosts a paged list made of a RecyclerView with the adapter from createAdapter, a pull-to-refresh
 * layout and a progress/empty/error container, all wired to the presenter's loadData.
 * Pull-to-refresh and the error-retry click request the first page with loadData(false). The
 * adapter's load-more footer requests the next page with loadData(true). The presenter reports
 * back through updateData, setHasMore and setError, which switch the progress container, finish
 * the refresh, and replace, append or end the list.
 */
package com.sina.ggt.support.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.support.adapterHeler.NBLoadMoreView
import com.sina.ggt.widget.HeaderRefreshView
import com.sina.ggt.widget.ProgressContent

/**
 * 列表类型通用基类
 */
abstract class BaseListFragment<P : BaseListPresenter<*, *, T>, T> : NBLazyFragment<P>(),
        IListView<T> {

    var adapter: BaseQuickAdapter<T, *>? = null

    lateinit var recyclerView: RecyclerView

    /**
     * Read only in onViewCreated, so subclasses must change it before the view is created. When
     * false, the footer is disabled and setHasMore does nothing.
     */
    var canLoadMore: Boolean = true

    override fun getLayoutResource(): Int {
        return R.layout.list_fragment_layout
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = this.view!!.findViewById(R.id.rv)

        recyclerView.layoutManager = createLayoutManager()
        adapter = createAdapter()
        if (canLoadMore) {
            adapter?.setLoadMoreView(NBLoadMoreView())
            adapter?.setOnLoadMoreListener({
                presenter.loadData(true)
            }, recyclerView)
            adapter?.setEnableLoadMore(true)
        }else{
            adapter?.setEnableLoadMore(false)
        }
        recyclerView.adapter = adapter

        // Custom layouts skip this block, so they need not contain the progress container or
        // refresh layout ids. The default layout starts in the progress state until the first
        // result arrives.
        if (!isCustomLayout) {
            this.view!!.findViewById<ProgressContent>(R.id.pc).setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
                override fun onErrorClick() {
                    presenter.loadData(false)
                }
            })
            this.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(HeaderRefreshView(context))
            this.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)
            this.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    presenter.loadData(false)
                }
            })
            this.view!!.findViewById<ProgressContent>(R.id.pc)?.showProgress()
        }
    }

    fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    /**
     * 返回布局中的 RecyclerView
     */
    fun createRecyclerView(): RecyclerView {
        return view!!.findViewById(R.id.rv)
    }

    override fun updateData(list: List<T>, loadMore: Boolean) {
        view!!.findViewById<ProgressContent>(R.id.pc)?.showContent()
        // Load-more results are appended. Refresh results finish the pull-to-refresh animation and
        // replace the list.
        if (loadMore) {
            adapter?.addData(list)
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            // An empty first page shows the empty state and clears the rows through
            // setNewData(null) instead of keeping the old ones.
            if (list.isEmpty()) {
                view!!.findViewById<ProgressContent>(R.id.pc)?.showEmpty(false)
                adapter?.setNewData(null)
            } else {
                view!!.findViewById<ProgressContent>(R.id.pc)?.showContent()
                adapter?.setNewData(list)
            }
        }
    }

    override fun setError(e: Throwable?, loadMore: Boolean) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        view!!.findViewById<ProgressContent>(R.id.pc)?.showError()
    }

    override fun setHasMore(hasMore: Boolean) {
        // true marks the footer ready for another page, and false shows the end-of-list footer.
        // The presenter also calls this before every request with its loadMore flag.
        if(canLoadMore){
            if (hasMore) {
                adapter?.loadMoreComplete()
            } else {
                adapter?.loadMoreEnd()
            }
        }
    }

    abstract fun createAdapter(): BaseQuickAdapter<T, *>

    open val isCustomLayout: Boolean
        get() = false
}
