/*
 * Loads one page of symbols for an industry and turns each into a Stock with the industry's
 * exchange and market. It then asks the quote API for names in one call and returns the list with
 * names filled in. The first flatMap chains the symbol list into that single info request.
 * symbolString collects each stock's getExchangeSymbol() key. Those same keys are matched against
 * the response map to copy names back.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import com.nortevio.mvp.framework.model.RxModel
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.httpprovider.ServiceFactory
import com.lorneza.socketprovider.QuoteObservables
import com.sina.ggt.quote.quote.quotelist.feihushen.getDisPalycode
import com.sina.ggt.quote.quote.quotelist.feihushen.getExchangeSymbol
import rx.Observable

class FhsQuoteListDetailModel : RxModel() {

    fun loadData(industry: Industry,start:Long, limit:Long): Observable<List<Stock>> {
        return QuoteObservables.loadInstrumentList(industry,start, limit).flatMap { symbols ->
            var symbolString = ""
            val stocks = ArrayList<Stock>()
            for (s in symbols ){
                val stock = Stock().apply {
                    exchange = industry.exchange
                    market = industry.market
                    symbol = s
                    symbol = getDisPalycode()
                    exchange = industry.exchange
                    // Each key is appended with a trailing comma, so two stocks yield "K1,K2," at
                    // this point.
                    symbolString += "${getExchangeSymbol()},"
                }
                stocks.add(stock)
            }
            // Drops the final comma, so "K1,K2," becomes "K1,K2". With no symbols the string stays
            // empty and is still sent.
            if (symbolString.endsWith(",")) {
                val index = symbolString.length - 1
                symbolString = symbolString.substring(0,index)
            }

            ServiceFactory.getQuoteApi().getStockInfo("",symbolString).flatMap { result ->
                run {
                    for(stock in stocks){
                        // Each stock is checked against every map entry, so the work grows as
                        // stocks times entries. A stock whose key is absent keeps whatever name it
                        // had.
                        for ((key,value) in result.data.stockMap) {
                            if (stock.getExchangeSymbol() == key) {
                                stock.name = value.name
                            }
                        }
                    }
                    // The same Stock instances built above are emitted as one list.
                    Observable.just(stocks)
                }
            }



        }
    }
}
