/*
 * View callbacks BaseListPresenter uses to deliver pages, errors and whether more pages exist.
 */
package com.sina.ggt.support.fragment

import com.nortevio.mvp.framework.view.MvpView

interface IListView<T> : MvpView {

    //设置结果的数据
    fun updateData(list: List<T>, loadMore: Boolean)

    //设置hasmore
    fun setHasMore(hasMore: Boolean)

    //显示错误
    fun setError(e: Throwable?, loadMore: Boolean)
}
