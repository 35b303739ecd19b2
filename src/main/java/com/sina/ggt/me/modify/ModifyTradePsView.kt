/*
 * Callbacks the presenter uses to set the input state and report outcomes.
 */
package com.sina.ggt.me.modify

import com.nortevio.mvp.framework.view.MvpView

interface ModifyTradePsView : MvpView {
    fun showFDHKViewState()
    fun showIBOrSaxoViewState()
    fun showFDGJState()
    fun showSuccess()
    fun showHint(s: String)
}
