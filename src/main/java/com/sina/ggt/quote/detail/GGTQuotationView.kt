/*
 * Callbacks the detail presenter uses to show push-status results and the first stock event.
 */
package com.sina.ggt.quote.detail

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.ManipulatePushStatusBean
import com.sina.ggt.httpprovider.data.StockEvent

interface GGTQuotationView : MvpView {
    fun showSetPushState(status: Boolean, manipulatePushStatusBean: ManipulatePushStatusBean)

    fun showSetPushStateFail(status: Boolean)

    fun showGetPushState(status: Boolean)

    fun showEvent(event: StockEvent)
}
