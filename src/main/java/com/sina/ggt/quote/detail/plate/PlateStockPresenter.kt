/*
 * Loads the stocks of the plate or industry built from a given stock, adds names and markets from
 * the quote HTTP API, and keeps the list live through socket subscriptions. loadData and
 * loadMoreStocks fetch through getPlateStock, store the result in stocksList, show it, and then
 * call subscribeFDZQStocks. That method posts subscribeRunnable to the subscribe thread, which
 * opens realtime, static or delayed batches depending on exchange and level-2 status. StockEvent
 * pushes patch entries of stocksList in place, and a 1200 ms debounce redraws the list.
 * onUserVisible registers the event bus and then either resubscribes or loads, while
 * onUserInvisible undoes all of this.
 */
package com.sina.ggt.quote.detail.plate

import android.os.Handler
import com.nortevio.appframework.BasePresenter
import com.nortevio.logutil.Logger
import com.nortevio.mvp.framework.model.RxModel
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.httpprovider.ServiceFactory
import com.lorneza.socketprovider.QuoteObservables
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandleGroup
import com.sina.ggt.NBApplication
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.eventbus.StockPermissionEvent
import com.sina.ggt.me.UserHelper
import com.sina.ggt.quote.QuoteSortType
import com.sina.ggt.quote.quote.quotelist.feihushen.getDisPalycode
import com.sina.ggt.quote.quote.quotelist.feihushen.getExchangeSymbol
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class PlateStockPresenter(model: RxModel, view: PlateStockView) :
        BasePresenter<RxModel, PlateStockView>(model, view) {
    /**
     * Read by onUserVisible, refreshData and loadMoreStocks rather than passed in, so it has to
     * hold the intended stock before those run.
     */
    var stock: Stock? = null

    private var subscribe: Subscription? = null
    private var stocksList: List<Stock>? = null
    /**
     * Set while a debounced redraw is pending, so repeated ticks do not queue more than one
     * redraw.
     */
    private var isScheduleRefresh: Boolean = false
    private var handler = Handler()
    /**
     * These groups are written inside subscribeRunnable on the subscribe thread and read on the
     * main thread by unSubscribeQuotation.
     */
    @Volatile
    private var stockCombineSubscription: RequestHandleGroup? = null
    @Volatile
    private var fdSocketDelayCombineSubscription: RequestHandleGroup? = null
    private var isNoMore: Boolean = false
    private var industry: Industry? = null
    var quoteSortType: QuoteSortType = QuoteSortType.DownHigh
    /**
     * Null means the Normal sort order.
     */
    private var isUp: Boolean? = null //true为升，false为降
    /**
     * The inclusive upper index of the requested range. It grows by requestSize on each
     * loadMoreStocks call, and loadData does not reset it, so a reload keeps the enlarged size.
     */
    private var endId = 100L
    private val requestSize = 100L

    /**
     * Redraws the whole stocksList once the debounce ends, and does nothing after the presenter is
     * destroyed.
     */
    private val runnable = Runnable {
        if (!isDestroy) {
            isScheduleRefresh = false
            view.showPlateStock(stocksList, isNoMore)
        }
    }

    /**
     * HK plates without level-2 access get static and delayed batches, and every other case gets
     * realtime batches. stocksList is read when this runs, not when it is posted.
     */
    private val subscribeRunnable = Runnable {
        if (isHK()) {
            if (UserHelper.getInstance().isLevel2) {
                subscribeStocksNormal(stocksList)
            } else {
                subscribeStocksNormalOrDelay(stocksList)
            }
        } else {
            subscribeStocksNormal(stocksList)
        }
    }

    /**
     * Also stores the built industry, which isHK and the exchange assignment below read later.
     */
    private fun getPlateStock(stock: Stock?, isUp: Boolean?, startId: Long, endId: Long): Observable<List<Stock>> {
        val industry = Industry.buildIndustry(stock, isUp)
        this.industry = industry
        Logger.debug("PlateStockPresenter" + startId + "startId-----" + endId + "endId")
        val observable = QuoteObservables.loadInstrumentList(industry, startId, endId)
                .flatMap<List<Stock>> { t ->
                    val stocks = MutableList(t.size, { i ->
                        val feihuShenStock = Stock()
                        feihuShenStock.exchange = this.industry?.exchange
                        // Keeps only the text before the first dot, so "ABC.X" becomes "ABC"
                        // before getDisPalycode rewrites it.
                        val index = t[i].indexOf(".")
                        feihuShenStock.symbol = t[i].substring(0, index)
                        feihuShenStock.symbol = feihuShenStock.getDisPalycode()
                        feihuShenStock
                    })
                    // All codes go into one comma-joined getStockInfo request.
                    val stocksCodeStr = stocks.joinToString(","){it.getExchangeSymbol()}
                    Logger.debug("PlateStockPresenter stocksCodes: $stocksCodeStr")
                    ServiceFactory.getQuoteApi().getStockInfo("", stocksCodeStr)
                            .map { t ->
                                val stockMap = t.data.stockMap
                                // Response keys are matched against getExchangeSymbol. Keys with
                                // no matching stock are ignored, and stocks with no key keep their
                                // name and market unset.
                                for ((key, value) in stockMap) {
                                    val index = stocks.indexOfFirst {
                                        it.getExchangeSymbol() == key
                                    }
                                    if (index != -1) {
                                        stocks[index].name = value.name
                                        Logger.debug("PlateStockPresenter" + stocks[index].name + "name")
                                        stocks[index].market = value.market
                                    }
                                }
                                stocks
                            }
                }
        return observable
    }

    fun loadData(stock: Stock?, isUp: Boolean?) {
        // Cancels pending redraws, socket batches and the in-flight request first, so a result for
        // an older sort order cannot overwrite the new one.
        removeHandlerMessages()
        unSubscribeQuotation(stockCombineSubscription)
        unSubscribeQuotation(fdSocketDelayCombineSubscription)
        subscribe?.unsubscribe()
        this.isUp = isUp
        // Always requests from 0, so each response is the full list up to endId rather than a
        // single page.
        subscribe = getPlateStock(stock, isUp, 0, endId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<List<Stock>>() {
                    override fun onCompleted() {

                    }

                    override fun onNext(t: List<Stock>?) {
                        if (t != null && t.isNotEmpty()) {
                            stocksList = t
                            view.showContent()
                            // With endId 100, a response of 80 stocks sets isNoMore to true, while
                            // 101 stocks leaves it false.
                            isNoMore = t.size < endId + 1
                            view.showPlateStock(t, isNoMore)
                            subscribeFDZQStocks()
                        } else {
                            view.showEmpty()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        view.showError()
                    }

                })
    }

    /**
     * Widens the range and reloads everything from 0, so endId 100 becomes a request for 0..200.
     */
    fun loadMoreStocks() {
        endId += requestSize
        subscribe = getPlateStock(stock, isUp, 0, endId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<List<Stock>>() {
                    override fun onCompleted() {

                    }

                    override fun onNext(t: List<Stock>?) {
                        if (t != null && t.isNotEmpty()) {
                            stocksList = t
                            isNoMore = t.size < endId + 1
                            view.showPlateStock(t, isNoMore)
                            subscribeFDZQStocks()
                        } else {
                            view.showEmpty()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        view.showError()
                    }

                })
    }

    /**
     * Cycles from the given type: DownHigh goes to Normal with isUp null, Normal to HighDown with
     * true, and HighDown to DownHigh with false.
     */
    fun checkRaiseAndDownPriceLabel(quoteSortType: QuoteSortType) {
        when (quoteSortType) {
            QuoteSortType.DownHigh -> {
                this.quoteSortType = QuoteSortType.Normal
                isUp = null
            }
            QuoteSortType.Normal -> {
                this.quoteSortType = QuoteSortType.HighDown
                isUp = true
            }
            QuoteSortType.HighDown -> {
                this.quoteSortType = QuoteSortType.DownHigh
                isUp = false
            }
        }
        updateStockData()
    }

    private fun updateStockData() {
        view.updateStockRiseState(quoteSortType)
        loadData(stock, isUp)
    }

    /**
     * Forces a rising sort in the view and the request, but leaves the quoteSortType field as it
     * was.
     */
    fun refreshData() {
        view.updateStockRiseState(QuoteSortType.HighDown)
        loadData(stock, true)
    }

    /**
     * Disposal and the new subscription both run through subscribeThreadWrapper.
     */
    private fun subscribeFDZQStocks() {
        unSubscribeQuotation(stockCombineSubscription)
        unSubscribeQuotation(fdSocketDelayCombineSubscription)
        NBApplication.from().subscribeThreadWrapper.post(subscribeRunnable)
    }

    private fun subscribeStocksNormal(stocks: List<Stock>?) {
        //极速行情正常订阅
        stocks?.let {
            stockCombineSubscription = QuoteRequests.buildRealtimeBatch(stocks)
        }
    }

    private fun subscribeStocksNormalOrDelay(stocks: List<Stock>?) {
        //前20只静态订阅，其余延时订阅
        stocks?.let {
            if (stocks.size > 20) {
                // Copies the subList views into ArrayLists. With 35 stocks, indices 0..19 become
                // static and 20..34 become delayed.
                stockCombineSubscription = QuoteRequests.buildStaticBatch(ArrayList(stocks.subList(0, 20)))
                fdSocketDelayCombineSubscription = QuoteRequests.buildDelayedBatch(ArrayList(stocks.subList(20, stocks.size)))
            } else {
                stockCombineSubscription = QuoteRequests.buildStaticBatch(stocks)
            }
        }
    }

    /**
     * Depends on the industry from the last getPlateStock call, so it returns false before the
     * first load.
     */
    private fun isHK(): Boolean {
        industry?.apply {
            return exchange == "HKEX"
        }
        return false
    }

    /**
     * Skips groups that are already disposed. The field is not cleared, so later calls rely on
     * isDisposed.
     */
    private fun unSubscribeQuotation(stockCombineSubscription: RequestHandleGroup?) {
        stockCombineSubscription?.let {
            if (!it.isDisposed) {
                NBApplication.from().subscribeThreadWrapper.post {
                    it.disposeAll()
                }
            }
        }
    }

    /**
     * 股票刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(stockEvent: StockEvent) {
        stocksList?.apply {
            // Matches on symbol alone and takes the first match. Events for stocks not in the list
            // are dropped.
            val index = indexOfFirst { stockEvent.stock.symbol == it.symbol }
            if (index == -1) return@onStockEvent
            get(index).apply {
                // Patches the shared object in place, so the next redraw shows the change without
                // a new list.
                copy(stockEvent.stock)
                delayRefresh()
            }
        }
    }

    /**
     * Ticks at 0, 300 and 900 ms produce a single redraw, 1200 ms after the first tick.
     */
    private fun delayRefresh() {
        if (!isScheduleRefresh) {
            isScheduleRefresh = true
            handler.postDelayed(runnable, 1200L)
        }
    }

    /**
     * {@inheritDoc}
     *
     *
     * 准备加载请求时,如果已经请求成功,则重新请求
     */
    override fun onUserVisible() {
        super.onUserVisible()
        registerEventBus()
        // A non-null list means data was already loaded, so only the sockets are reopened and
        // nothing is fetched again.
        if (stocksList != null) {
            subscribeFDZQStocks()
        } else {
            loadData(stock, true)
        }
    }

    /**
     * Without a thread mode, this runs on the posting thread. Level-2 users get a rising-order
     * reload, and others are sent to the level-2 screen.
     */
    @Subscribe
    fun onUserStockPermissionEvent(stockPermission: StockPermissionEvent) {
        if (UserHelper.getInstance().isLevel2) {
            refreshData()
        } else {
            view.gotoLevel2()
        }
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        unRegisterEventBus()
        removeHandlerMessages()
        unSubscribe(subscribe)
        unSubscribeQuotation(stockCombineSubscription)
        unSubscribeQuotation(fdSocketDelayCombineSubscription)
    }

    private fun unSubscribe(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed)
            subscription.unsubscribe()
    }

    private fun removeHandlerMessages() {
        handler.removeCallbacks(runnable)
        NBApplication.from().subscribeThreadWrapper.remove(subscribeRunnable)
        // Reset here because the removed runnable would otherwise never clear the flag, which
        // would block every later redraw.
        isScheduleRefresh = false
    }


    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unRegisterEventBus() {
        // Unregisters without the isRegistered check that registration uses.
        EventBus.getDefault().unregister(this)
    }
}
