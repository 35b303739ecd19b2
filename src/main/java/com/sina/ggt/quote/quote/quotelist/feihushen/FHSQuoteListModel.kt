/*
 * Builds the data for a market quote list screen and an A/H premium list from quote HTTP APIs and
 * socket quote requests. `requestIndexInstrumentList` fetches a market home page, expands each
 * industry into `Stock` objects, and fills their names from a batch stock-info lookup. The index
 * list comes from a static table. `getAhList` pairs each Hong Kong stock with its A-share twin and
 * hands the pairs to `AhSubObservable`. That class subscribes live quotes for both stocks and
 * emits the list once premiums can be computed. Shared `Stock` objects are mutated in place by
 * callbacks, so emitted lists carry whatever quote fields have arrived by then.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen

import com.nortevio.mvp.framework.model.RxModel
import com.lorneza.data.AhList
import com.lorneza.data.AhList.AhInfo
import com.lorneza.data.DynaQuotation
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.data.type.MarketType
import com.lorneza.httpprovider.ServiceFactory
import com.lorneza.socketprovider.HandlerCallback
import com.lorneza.socketprovider.QuoteObservables
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandleGroup
import com.lorneza.trade.util.NumberUtils
import com.sina.ggt.quote.quote.quotelist.StockSortUtils
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FhsIndexData
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * Stateless model; each call builds a fresh Rx chain, and the only shared state is the companion's
 * index table.
 */
class FHSQuoteListModel : RxModel() {

    /**
     * Chains three steps: market home, industry stock expansion, then a name lookup. Results are
     * delivered on the main thread.
     */
    fun requestIndexInstrumentList(token: String, exchange: String): Observable<FHSQuoteListData>? {
        val quoteService = ServiceFactory.getQuoteApi()
        return quoteService
                .getMarketHome(token, exchange)
                .flatMap {
                    // Zips the loaded industry stock symbols with the home page's index list,
                    // turning the symbol lists into `Stock` objects keyed by industry in iteration
                    // order.
                    Observable.zip(QuoteObservables.loadIndustryStocks(it.data.marketList), Observable.just(it.data.indexList)) { industryStockListMap, indexlist ->
                        val stockListMap = LinkedHashMap<Industry, List<Stock>>()
                        for (industry in industryStockListMap.keys) {
                            val stockList = ArrayList<Stock>()
                            // Industries whose symbol list is null get no entry in the result map.
                            industryStockListMap[industry]?.run {
                                forEach {
                                    val stock = Stock()
                                    // The placeholder name is overwritten later from the
                                    // stock-info response when a symbol matches.
                                    stock.name = ""
                                    stock.symbol = it
                                    stock.market = industry.market
                                    stock.exchange = industry.exchange
                                    // Normalises the symbol after market and exchange are set,
                                    // since `getDisPalycode` reads the exchange. For example,
                                    // exchange "HKEX" with symbol "700A" (four characters) becomes
                                    // "0700A".
                                    stock.symbol = stock.getDisPalycode()
                                    stockList.add(stock)
                                }
                                stockListMap.put(industry, stockList)
                            }
                        }

                        // The index list comes from the static table for the requested exchange,
                        // so an exchange other than the HK, US or CN key throws here.
                        FHSQuoteListData(getIndexDataListBy(exchange), stockListMap)
                    }
                }
                .flatMap {
                    it?.run {
                        // Joins every stock as "symbol.exchange," and then drops the final comma.
                        // For example, two stocks give "00700.HKEX,600000.SHA".
                        var symbols = ""
                        this.stockList?.map {
                            symbols += "${it.getExchangeSymbol()},"
                        } ?: return@run
                        if (symbols.endsWith(",")) {
                            symbols = symbols.substring(0, symbols.length - 1)
                        }
                        return@flatMap ServiceFactory.getQuoteApi()
                                .getStockInfo("", symbols)
                                .flatMap {
                                    // On a failed lookup the names stay as set above, and the same
                                    // data object is still emitted.
                                    if (it.isSuccess()) {
                                        val query: Map<String, Stock> = it.data.stockMap
                                        query.entries.forEach { quotationEntry ->
                                            stockListMap?.keys?.forEach { key ->
                                                stockListMap?.get(key)?.forEach { stock ->
                                                    if (quotationEntry.key == stock.getExchangeSymbol()) {
                                                        stock.name = quotationEntry.value.name
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    Observable.just(this@run)
                                }
                    }

                    // Reached when `it` is null or has no `stockList`; the value is forwarded
                    // without a name lookup.
                    Observable.just(it)
                }.observeOn(AndroidSchedulers.mainThread())

    }


    /**
     * A positive `limit` keeps only the first `limit` entries after sorting; zero or negative
     * returns all of them.
     */
    fun getAhList(limit: Int): Observable<List<AhInfo>> {

        return ServiceFactory.getStockApi().fetchAhList()
                .map {
                    // Builds a `Stock` for each side of every pair from the flat response fields.
                    // The `a_` fields describe the A-share side.
                    it.data.list.forEach {
                        val hk_stock = Stock()
                        with(hk_stock) {
                            market = it.market
                            name = it.name
                            exchange = it.exchange
                            symbol = it.symbol
                        }

                        val hs_stock = Stock()
                        with(hs_stock) {
                            market = it.a_market
                            name = it.a_name
                            exchange = it.a_exchange
                            symbol = it.a_symbol
                            ei = it.a_ei
                        }
                        with(it) {
                            this.hk_stock = hk_stock
                            this.hs_stock = hs_stock
                        }
                    }
                    it
                }.flatMap { AhSubObservable(it.data).create() }
                .map {
                    // The list is handed to `StockSortUtils.sortField` with 0 before trimming; its
                    // return value is not used.
                    StockSortUtils.sortField(it, 0)
                    if (limit > 0) {
                        it.subList(0, limit)
                    } else {
                        it
                    }
                }
    }


    companion object {
        /**
         * Built on the first `getIndexDataListBy` call and never cleared. Keys are `MarketType`
         * exchange values, and each maps to three indices.
         */
        val FHSINDEX_MAP: MutableMap<String, List<FhsIndexData>> = LinkedHashMap()

        fun getIndexDataListBy(exchange: String): List<FhsIndexData> {
            // The emptiness check makes the table fill only once; later calls just look up the
            // exchange.
            if (FHSINDEX_MAP.isEmpty()) {
                val hkList = arrayListOf<FhsIndexData>()
                hkList.add(FhsIndexData().also {
                    it.code = "HSI"
                    it.name = "恒生指数"
                    it.market = "HKINDEX"
                    it.exchange = "HKEX"

                })
                hkList.add(FhsIndexData().also {
                    it.code = "HSCEI"
                    it.name = "国企指数"
                    it.market = "HKINDEX"
                    it.exchange = "HKEX"
                })

                hkList.add(FhsIndexData().also {
                    it.code = "HSCCI"
                    it.name = "红筹指数"
                    it.market = "HKINDEX"
                    it.exchange = "HKEX"
                })
                FHSINDEX_MAP.put(MarketType.HK.exchange, hkList)


                val usList = arrayListOf<FhsIndexData>()

                usList.add(FhsIndexData().also {
                    it.code = "DJI"
                    it.name = "道琼斯"
                    it.exchange = "US"
                    it.market = "USINDEX"

                })
                usList.add(FhsIndexData().also {
                    it.code = "IXIC"
                    it.name = "纳斯达克"
                    it.exchange = "US"
                    it.market = "USINDEX"

                })
                usList.add(FhsIndexData().also {
                    it.code = "INX"
                    it.name = "标普500"
                    it.exchange = "US"
                    it.market = "USINDEX"

                })
                FHSINDEX_MAP.put(MarketType.US.exchange, usList)

                val cnList = arrayListOf<FhsIndexData>()
                cnList.add(FhsIndexData().also {
                    it.code = "000001"
                    it.name = "上证指数"
                    it.market = "SH"
                    it.exchange = "SHA"
                })
                cnList.add(FhsIndexData().also {
                    it.code = "399001"
                    it.name = "深证成指"
                    it.market = "SZ"
                    it.exchange = "SZA"
                })

                cnList.add(FhsIndexData().also {
                    it.code = "399006"
                    it.name = "创业板指"
                    it.market = "SZ"
                    it.exchange = "SZA"
                })
                FHSINDEX_MAP.put(MarketType.CN.exchange, cnList)

            }
            // `!!` throws for any exchange without an entry in the table.
            return FHSINDEX_MAP[exchange]!!
        }

    }

    /**
     * Holds one AH list and a request group for its socket subscriptions. Each `create`
     * subscription registers six requests per pair into that group.
     */
    class AhSubObservable(var ahList: AhList) {
        /**
         * Collects every quote request handle so that unsubscribing can dispose them all together.
         */
        private var combineSubscription = RequestHandleGroup()

        // Subscribes quotes for both stocks of every AH pair and emits the list once the last pair's premium is known
        fun create(): Observable<List<AhInfo>> {
            return Observable.unsafeCreate(object : Observable.OnSubscribe<List<AhInfo>> {
                override fun call(t: Subscriber<in List<AhInfo>>) {
                    t.onStart()
                    // Stops registering further pairs once the group has been disposed, which ends
                    // `call` entirely.
                    ahList.list.forEachIndexed { index, it ->
                        if (combineSubscription.isDisposed()) {
                            return
                        }
                        combineSubscription.add(QuoteRequests.requestStatistics(it.hk_stock, false, false, object : HandlerCallback<Stock.Statistics>() {
                            override fun onSuccess(result: Stock.Statistics?) {
                                it.hk_stock.statistics = result
                            }
                        }))

                        combineSubscription.add(QuoteRequests.requestInstrumentStatus(it.hk_stock, false, false, object : HandlerCallback<Int>() {
                            override fun onSuccess(result: Int) {
                                it.hk_stock.status = result
                            }
                        }))

                        // The dyna requests pass `true` as the second argument, while the
                        // statistics and status requests pass `false`.
                        combineSubscription.add(QuoteRequests.requestDyna(it.hk_stock, true, false,
                                object : HandlerCallback<DynaQuotation>() {
                                    override fun onSuccess(result: DynaQuotation) {
                                        it.hk_stock.dynaQuotation = result
                                    }
                                }))

                        combineSubscription.add(QuoteRequests.requestStatistics(it.hs_stock, false, false, object : HandlerCallback<Stock.Statistics>() {
                            override fun onSuccess(result: Stock.Statistics?) {
                                it.hs_stock.statistics = result
                            }
                        }))

                        combineSubscription.add(QuoteRequests.requestInstrumentStatus(it.hs_stock, false, false, object : HandlerCallback<Int>() {
                            override fun onSuccess(result: Int) {
                                it.hs_stock.status = result
                            }
                        }))


                        combineSubscription.add(QuoteRequests.requestDyna(it.hs_stock, true, false, object : HandlerCallback<DynaQuotation>() {
                            override fun onSuccess(result: DynaQuotation) {
                                it.hs_stock.dynaQuotation = result

                                // The premium is only computed when both last prices are non-zero,
                                // which avoids dividing by a zero A-share price.
                                if (!NumberUtils.isZero(it.hk_stock.lastPrice) && !NumberUtils.isZero(it.hs_stock.lastPrice)) {
                                    it.premium = computPremium(it)
                                    // Only the last pair's A-share quote can trigger emission.
                                    // Earlier pairs update their premium in place and are emitted
                                    // with the list.
                                    if (index == (ahList.list.size - 1)) {
                                        t.onNext(ahList.list)
                                        t.onCompleted()
                                    }

                                }

                            }
                        }))
                    }
                }
            }).doOnUnsubscribe { combineSubscription.disposeAll() }.doOnUnsubscribe { combineSubscription.disposeAll() }

        }

        /**
         * Converts the HK price by the list-wide rate and returns the percentage gap over the
         * A-share price. For example, HK 12 with rate "1.2" gives 10; with A price 8 that is (10 −
         * 8) / 8 = 0.25, which becomes 25.0. That value is rounded to `getDecimalBitNum(hk_stock)`
         * places, which is 3 for a non-futures stock.
         */
        fun computPremium(ahInfo: AhList.AhInfo): Double {
            val hk_stock = ahInfo.hk_stock
            val hs_stock = ahInfo.hs_stock
            //港股的价格/兑换比例/A股的价
            val rate = hk_stock.lastPrice / NumberUtils.parseGroupedDouble(ahList.rate)
            val temp = (rate - hs_stock.lastPrice) / hs_stock.lastPrice
            return NumberUtils.roundDecimals(temp * 100, getDecimalBitNum(hk_stock))
        }

        /**
         * Observable form of the statistics request; it stores each emitted value on the given
         * stock.
         */
        fun requestStatistic(stock: Stock): Observable<Stock.Statistics> {

            return QuoteObservables.loadStatistics(stock).doOnNext {
                stock.statistics = it
            }
        }

        fun requestInstStatus(stock: Stock): Observable<Int> {
            return QuoteObservables.loadInstrumentStatus(stock).doOnNext {
                stock.status = it
            }
        }

        /**
         * Stores each quote on the stock, then lets it through only when both sides have a
         * non-zero last price. The premium is recomputed as a side effect.
         */
        fun requestDyna(ahInfo: AhList.AhInfo, stock: Stock): Observable<DynaQuotation> {
            return QuoteObservables.loadDynaQuotation(stock).doOnNext {
                stock.dynaQuotation = it
            }.filter {
                if (NumberUtils.isZero(ahInfo.hk_stock.lastPrice) || NumberUtils.isZero(ahInfo.hs_stock.lastPrice)) {
                    return@filter false
                }
                ahInfo.premium = computPremium(ahInfo)
                return@filter true
            }
        }


    }


}


/**
 * Pads a four-character HK symbol with a leading "0"; any other exchange or length returns the
 * symbol unchanged, so "0700" on "HKEX" gives "00700".
 */
fun Stock.getDisPalycode(): String =
    if (exchange != null && exchange.contains("HK") && symbol != null && symbol.length == 4) {
        "0" + symbol // 港股4位的，前面需要加0
    } else symbol

/**
 * Builds the "symbol.exchange" key used both in the info request and when matching its response,
 * so "00700" on "HKEX" gives "00700.HKEX".
 */
fun Stock.getExchangeSymbol(): String =
    "$symbol.$exchange"

/**
 * Returns decimal places for rounding. A non-futures stock gets 3. A futures stock gets 3 for
 * "SI", 0 for "MHI" or "HSI", and 1 for "GC" or any other type.
 */
fun getDecimalBitNum(stock: Stock): Int {
    var dec = 1
    if (stock.isFuExchange) {
        if ("GC" != stock.future_type) {
            if ("SI" == stock.future_type) {
                dec = 3
            } else if ("MHI" == stock.future_type) {
                dec = 0
            } else if ("HSI" == stock.future_type) {
                dec = 0
            }
        }
    } else {
        dec = 3
    }
    return dec
}
