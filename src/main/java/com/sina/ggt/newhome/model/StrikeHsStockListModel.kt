package com.sina.ggt.newhome.model

import com.nortevio.mvp.framework.model.RxModel
import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.StrikeHkStock
import rx.Observable

class StrikeHsStockListModel : RxModel() {

    fun getRectStock(): Observable<StrikeHkStock> {
        return HttpApiFactory.getNewStockApi().recHkStock.e { it.result }


    }

    fun getHotStockList(day: Int): Observable<List<Stock>> {
        return HttpApiFactory.getNewStockApi().getStrikeHotStockList(day).d {
            if (it.result != null) Observable.a(it.result) else Observable.c()
        }.e {
            // Only name, market, exchange and code (stored as symbol) are copied; other Stock
            // fields keep their defaults.
            val stock = Stock()
            stock.name = it.name
            stock.market = it.market
            stock.symbol = it.code
            stock.exchange = it.exchange
            stock
        }.f()
    }
}
