/*
 * Fetches stock data from the new-stock HTTP API as Rx observables, unwrapping each response's
 * result and, for the hot list, turning each entry into a Stock.
 */
package com.sina.ggt.newhome.model

import com.nortevio.mvp.framework.model.RxModel
import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.StrikeHkStock
import rx.Observable

class StrikeHsStockListModel : RxModel() {

    fun getRectStock(): Observable<StrikeHkStock> {
        return HttpApiFactory.getNewStockApi().recHkStock.map { it.result }


    }

    fun getHotStockList(day: Int): Observable<List<Stock>> {
        // A null result becomes an empty stream, so toList emits an empty list instead of failing.
        return HttpApiFactory.getNewStockApi().getStrikeHotStockList(day).flatMap {
            if (it.result != null) Observable.from(it.result) else Observable.empty()
        }.map {
            val stock = Stock()
            stock.name = it.name
            stock.market = it.market
            stock.symbol = it.code
            stock.exchange = it.exchange
            stock
        }.toList()
    }
}
