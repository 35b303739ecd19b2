/*
 * Callbacks for showing the teacher list's loading, empty, error and data states.
 */
package com.sina.ggt.me.myTeacher

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.Professor

interface IMyTeacherView : MvpView {
    fun showProgress()
    fun hideProgress()
    fun showEmpty()
    fun showError()
    fun updateData(data: List<Professor>)
}
