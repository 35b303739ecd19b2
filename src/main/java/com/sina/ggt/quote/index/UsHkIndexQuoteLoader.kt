/*
 * Polls rise/fall counts for the index's market every five seconds. It passes the entry for the
 * index's symbol to the listener on the main thread, while the base class handles EventBus
 * registration.
 */
package com.sina.ggt.quote.index

import com.lorneza.data.Stock
import com.lorneza.data.result.FdResult
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RFData
import com.sina.ggt.httpprovider.data.RFDataList
import com.sina.ggt.utils.StockUtils

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

open class UsHkIndexQuoteLoader : BaseIndexQuoteLoader() {

    var subscription: Subscription? = null

    override fun subscribe(stock: Stock) {
        super.subscribe(stock)
        // Cancels the previous polling stream so only one timer runs per loader.
        subscription?.unsubscribe()
        // Any market code not recognized as a US index is queried as "hk".
        val market = if (StockUtils.isUSIndex(stock.marketCode)) "us" else "hk"
        // Poll the market's rise/fall counts every 5 seconds
        subscription = Observable.interval(0, 5000, TimeUnit.MILLISECONDS)
                .flatMap {
                    // Errors become an empty FdResult, so one failed request does not end the
                    // interval stream; results whose isSuccess is false are dropped.
                    HttpApiFactory.getNewStockApi().queryRFCountByMarket(market)
                            .onErrorReturn { FdResult() }
                            .filter { it.isSuccess }
                            .map {
                                val data = it.data as RFDataList
                                // A null result here is removed by the filter after flatMap, so
                                // onNext only ever sees non-null RFData.
                                data.getRFDataByCode(stock.symbol)
                            }
                }.filter { it != null }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<RFData>() {
                    override fun onNext(t: RFData) {
                        indexQuoteListener?.onGetRFdata(t)
                    }
                })
    }

    override fun unsubscribe() {
        super.unsubscribe()
        subscription?.unsubscribe()
    }

}
