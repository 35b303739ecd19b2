/*
 * Paging controller in which loadData(Boolean) chooses the page and subclasses fetch it in
 * loadData(Int). Subclasses must report through handleSuccess or handleError, which clear loading
 * and forward the result to the view.
 */
package com.sina.ggt.support.fragment

import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.Model

abstract class BaseListPresenter<M : Model, V : IListView<T>, T>(model: M, view: V) : BasePresenter<M, V>(model,view) {

    var pageNo: Int = 0
    var loading: Boolean = false

    init {
        pageNo = firstPageNo()
    }

    fun loadData(loadMore: Boolean) {
        // Drops load-more requests while one is pending; loading is cleared only in handleSuccess or
        // handleError.
        if (loading && loadMore) return
        loading = true
        view.setHasMore(loadMore)
        if (!loadMore) {
            loadData(firstPageNo())
        } else {
            loadData(pageNo + 1)
        }
    }

    fun handleSuccess(data: List<T>, loadMore: Boolean) {
        loading = false
        // pageNo advances only after a successful load. For example, from 2 a load-more fetches
        // page 3 and sets pageNo to 3 on success, while a refresh resets it to 0.
        pageNo = if (loadMore) pageNo + 1 else firstPageNo()
        view.updateData(data, loadMore)

        // A full page of 20 or more items keeps load-more enabled, and fewer or none ends it.
        if (data.isEmpty()) {
            view.setHasMore(false)
        } else if (data.size >= pageSize()) {
            view.setHasMore(true)
        } else {
            view.setHasMore(false)
        }
    }

    fun handleError(e: Throwable?, loadMore: Boolean) {
        loading = false
        view.setError(e, loadMore)
    }

    fun firstPageNo(): Int {
        return 0
    }

    fun pageSize(): Int {
        return 20
    }

    fun isLoadMore(page: Int): Boolean {
        return page > firstPageNo()
    }

    abstract fun loadData(page: Int)
}
