/*
 * The callbacks the ID-check presenter uses to report back.
 */
package com.sina.ggt.me.reset.validId

import com.nortevio.mvp.framework.view.MvpView

interface ValidIdCardView : MvpView {
    fun showHint(hint: String)
    fun showSuccess()
}
