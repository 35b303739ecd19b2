/*
 * Callbacks the presenter uses to reveal the detail screen and hand it the loaded topic stocks.
 */
package com.sina.ggt.subject

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.ChoiceMainSubject

interface SubjectDetailView : MvpView {

    fun showStockData(subjectStock: ChoiceMainSubject)

    fun showContent()
}
