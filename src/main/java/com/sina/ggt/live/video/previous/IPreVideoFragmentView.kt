/*
 * Contract the presenter uses to reach the list and switch among empty, content, error and
 * progress states.
 */
package com.sina.ggt.live.video.previous

import android.support.v7.widget.RecyclerView

import com.nortevio.mvp.framework.view.MvpView

interface IPreVideoFragmentView : MvpView {
    fun getRecyclerView(): RecyclerView
    fun showEmptyView()
    fun showContent()
    fun showErrorView()
    fun showProgress()
}
