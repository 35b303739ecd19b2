/*
 * Builds the server call that checks an ID number for a token. It returns the observable
 * unsubscribed, for the presenter to run.
 */
package com.sina.ggt.me.reset.validId

import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.TradeResult
import rx.Observable

class ValidIdCardModel : RxModel() {
    fun validIdNumToServer(token: String?, idNum: String): Observable<TradeResult<String>>? {
        return HttpApiFactory.getTradeInfoApi().validIdCard(token, idNum)
    }

}
