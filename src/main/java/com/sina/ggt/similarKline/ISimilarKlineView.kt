/*
 * Contract the presenter drives: switches between progress, content, error, no-match and empty
 * states, and receives the original quote plus the list of similar quotes.
 */
package com.sina.ggt.similarKline

import com.nortevio.mvp.framework.view.MvpView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.httpprovider.data.simk.SimQuote

interface ISimilarKlineView : MvpView {
    fun updateOriQuote(originQuote: SimQuote)

    fun updateSimQuotes(simQuotes: List<MultiItemEntity>)

    fun showProgress()

    fun showContentView()

    fun showErrorView()

    fun showNoSimilarKlineView()

    fun showEmptyView()
}
