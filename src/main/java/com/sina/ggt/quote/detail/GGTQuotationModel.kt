/*
 * Wraps three remote calls for the stock detail screen: reading and setting a push status for a
 * market and symbol under the current user's id, and fetching stock events. The event response is
 * reduced to its list by StockEventsMapper.
 */
package com.sina.ggt.quote.detail

import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ManipulatePushStatusBean
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockEvent
import com.sina.ggt.me.UserHelper
import rx.Observable

class GGTQuotationModel : RxModel() {
    fun setPushStatus(maket: String, symbol: String, status: Boolean): Observable<Result<ManipulatePushStatusBean>>? {
        return HttpApiFactory.getXlggMessageApi().editManipulatePushStatus(maket, symbol, UserHelper.getInstance().userId, status)
    }

    fun getPushStatus(maket: String, symbol: String): Observable<Result<ManipulatePushStatusBean>>? {
        return HttpApiFactory.getXlggMessageApi().getManipulatePushStatus(maket, symbol, UserHelper.getInstance().userId)
    }

    /**
     * The emitted list comes straight from the response data and may be null.
     */
    fun getQuoteStockEvents(exchange: String, market: String, symbol: String): Observable<List<StockEvent>?> {
        return HttpApiFactory.getNewStockApi().getQuoteStockEvents(exchange, market, symbol).map(StockEventsMapper)
    }
}
