/*
 * MvpView contract for a news list screen: switch between loading, content, empty and error
 * states, and either replace the shown news or append more.
 */
package com.sina.ggt.subject.news

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.StockNews

interface SubjectNewsView : MvpView {
    fun showContent()
    fun showLoading()
    fun showLoadProgress()
    fun showNews(data: ArrayList<StockNews>)
    fun addMore(data: ArrayList<StockNews>)
    fun refreshItemDate()
    fun showNoMore()
    fun stopLoading()
    fun showEmpty()
    fun showError()
}
