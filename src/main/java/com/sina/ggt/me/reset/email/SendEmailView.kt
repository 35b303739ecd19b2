/*
 * The callbacks the reset-email presenter uses to report back.
 */
package com.sina.ggt.me.reset.email

import com.nortevio.mvp.framework.view.MvpView

interface SendEmailView : MvpView {
    fun showHint(hint: String)

    fun showSuccess()
}
