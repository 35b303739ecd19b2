/*
 * Callbacks the presenter uses to switch between loading, empty, content and delete-success
 * states.
 */
package com.sina.ggt.quote.detail.warning

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.Warning

interface AllWarningView : MvpView {

    fun showAllWarning(warningList: List<Warning>)

    fun showLoading()

    fun showEmpty()

    fun showContent()

    fun hideLoading()

    fun showDeleteSuccess()
}
