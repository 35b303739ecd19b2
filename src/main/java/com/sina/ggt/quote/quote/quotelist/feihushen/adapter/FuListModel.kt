/*
 * Wraps two requests on the new-stock API as Rx observables and hands them back unsubscribed, so
 * callers pick the threads and own the subscription.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.adapter

import com.nortevio.mvp.framework.model.Model
import com.lorneza.data.result.ComexListResult
import com.lorneza.data.result.FdResult
import com.lorneza.trade.account.TradeAccountManager
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.FutureIndexData
import com.sina.ggt.httpprovider.data.ListDataResult
import rx.Observable

class FuListModel : Model {

    fun loadFutureList(): Observable<FdResult<ListDataResult<FutureIndexData>>> {
        return HttpApiFactory.getNewStockApi().futureIndexList
    }


    fun loadSimilarFutureList(symbol: String, exchange: String): Observable<FdResult<ComexListResult>> {
        val newStockApi = HttpApiFactory.getNewStockApi()
        // The similar-futures request sends the current user's token from TradeAccountManager
        // along with the symbol and exchange.
        return newStockApi.getComexList(TradeAccountManager.getInstance().getUserToken(), symbol, exchange)

    }
}
