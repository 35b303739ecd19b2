/*
 * Wraps one trade-API call that submits a password change under the given token and returns its
 * observable result.
 */
package com.sina.ggt.me.modify

import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.TradeResult

import rx.Observable

class ModifyTradePsModel : RxModel() {
    fun modifyPassWord(fdToken: String, oriPs: String, newPs: String): Observable<TradeResult<String>>? {
        return HttpApiFactory.getTradeInfoApi().modifyTradePassWord(fdToken, newPs, oriPs);
    }
}
