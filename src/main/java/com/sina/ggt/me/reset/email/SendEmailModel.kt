/*
 * Passes the reset type straight to the trade info API's resetPassword and returns its Observable
 * for the caller to subscribe to.
 */
package com.sina.ggt.me.reset.email

import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.TradeResult
import rx.Observable

class SendEmailModel : RxModel() {
    /**
     * 发送重置密码邮件
     */
    fun sendEmail(type: String?): Observable<TradeResult<String>>? {
        return HttpApiFactory.getTradeInfoApi().resetPassword(type)
    }
}
