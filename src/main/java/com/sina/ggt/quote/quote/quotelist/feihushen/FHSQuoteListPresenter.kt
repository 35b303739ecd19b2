/*
 * Runs the quote list screen for one market (HK, US or CN): it loads a stock list and an index
 * list from the model, keeps them in `stocks` and `fhsIndexList`, and opens socket quote
 * subscriptions for both. EventBus pushes then update those in-memory objects in place, and
 * `handler` batches the resulting view refreshes. `setMarketType` must run before any other call,
 * because `marketType` is `lateinit`. `onUserVisible` loads on first show and only resubscribes
 * afterwards, `onUserInvisible` tears everything down, and `refreshData` tears down and reloads.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen

import android.os.Handler
import com.nortevio.appframework.LifecyclePresenter
import com.nortevio.logutil.LogUtil
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.lorneza.data.AhList
import com.lorneza.data.Stock
import com.lorneza.data.type.MarketType
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandleGroup
import com.sina.ggt.NBApplication
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.eventbus.HkindexEvent
import com.sina.ggt.eventbus.QuotationEvent
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.eventbus.UsindexEvent
import com.sina.ggt.me.UserHelper
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FhsIndexData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.ArrayList

class FHSQuoteListPresenter(model: FHSQuoteListModel,
                            view: FHSQuoteListView) : LifecyclePresenter<FHSQuoteListModel, FHSQuoteListView>(model, view) {

    private val TAG = "FHSQuoteListPresenter"

    /**
     * Bound to the Looper of the thread that constructs the presenter, so the refresh runnables
     * run there.
     */
    private val handler = Handler()

    /**
     * While true, a view refresh is already posted and further refresh requests are dropped until
     * the runnable clears the flag.
     */
    private var isScheduleRefresh: Boolean = false
    private var isTopScheduleRefresh: Boolean = false

    // 股票涨跌行情推送
    private var stockCombineSubscription: RequestHandleGroup? = null

    // 行情延时推送
    private var fdSockedDelayCombineSubscription: RequestHandleGroup? = null

    //异步获取列表的监听
    private var subscribe: Subscription? = null
    private var ahSubscribe: Subscription? = null

    //订阅指数
    var fhsIndexSubscribe: com.nortevio.ngt.quotation.socket.Subscription? = null
    /**
     * Reading it before `setMarketType` throws `UninitializedPropertyAccessException`, including
     * inside the event handlers.
     */
    private lateinit var marketType: MarketType
    /**
     * Stays null until the first successful load, and `onUserVisible` treats null as "never
     * loaded".
     */
    var stocks: MutableList<Stock>? = null
    var fhsIndexList: MutableList<FhsIndexData>? = null

    override fun onUserVisible() {
        super.onUserVisible()
        registerEventBus()
        if (stocks == null){
            loadData(false)
        } else {
            // When data already exists, no request is made; the old stock subscriptions are
            // dropped and rebuilt from the retained list.
            unSubscribeQuotation(stockCombineSubscription)
            unSubscribeQuotation(fdSockedDelayCombineSubscription)
            // Subscriptions are built on `subscribeThreadWrapper`, the same wrapper to which
            // `unSubscribeQuotation` posts its disposals.
            NBApplication.from().subscribeThreadWrapper.post {
                if (stockCombineSubscription == null || stockCombineSubscription!!.isDisposed()) {
                    // Only HK users without Level2 get the static/delayed split, while every other
                    // case gets real-time quotes.
                    if (marketType == MarketType.HK) {
                        if (UserHelper.getInstance().isLevel2) {
                            subscribeStocksNormal(stocks)
                        } else {
                            subscribeStocksNormalOrDelay(stocks)
                        }
                    } else {
                        subscribeStocksNormal(stocks)
                    }
                }
            }
            subscribeIndexes()
        }
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        refreshStockListItem(stockEvent.stock)
    }

    private fun refreshStockListItem(stock: Stock?) {
        stocks?.let { list ->
            for (local in list) {
                val symbol = local.symbol
                // Matching is by exact symbol, and only the first match is updated; the local
                // `Stock` keeps its identity and receives the pushed quotation and statistics.
                if (stock != null && stock.symbol != null && symbol == stock.symbol) {
                    local.dynaQuotation = stock.dynaQuotation
                    local.statistics = stock.statistics
                    break  // 找到对应的股票, 退出for循环
                }
            }
            // 刷新列表
            scheduleReRefresh()
        }
    }

    //监听美股的行情推送
    @Subscribe
    fun onUsIndexEvent(usindexEvent: UsindexEvent) {
        LogUtil.log(TAG, "onUsIndexEvent ${usindexEvent.usIndex.code}")
        if (marketType == MarketType.US &&
                fhsIndexList != null) {
            for (index: FhsIndexData in fhsIndexList!!) {
                // Codes are compared case-insensitively, since `getIndexListCodes` may have
                // lowercased them for the subscription.
                if (index.code.equals(usindexEvent.usIndex.code, true)) {
                    index.price = usindexEvent.usIndex.price
                    index.upDrop = usindexEvent.usIndex.upDrop
                    index.upDropPercent = usindexEvent.usIndex.upDropPercent
                    index.date = usindexEvent.usIndex.date
                    index.open = usindexEvent.usIndex.open
                    index.high = usindexEvent.usIndex.high
                    index.low = usindexEvent.usIndex.low
                    index.volume = usindexEvent.usIndex.volume
                    refreshTopIndexes()
                    break
                }
            }
        }
    }

    private val topIndexRunnable = Runnable {
        // Clearing the flag after the view refresh lets the next push schedule another one.
        view.refreshTopIndexes()
        isTopScheduleRefresh = false
    }

    private fun refreshTopIndexes() {
        // Coalesces pushes: ten index events arriving within 500 ms produce a single
        // `view.refreshTopIndexes()`.
        if (!isTopScheduleRefresh) {
            isTopScheduleRefresh = true
            handler.postDelayed(topIndexRunnable, 500)
        }
    }

    //监听港股的行情推送
    @Subscribe
    fun onHkIndexEvent(hkindexEvent: HkindexEvent) {
        LogUtil.log(TAG, "onHkIndexEvent ${hkindexEvent.hkIndex.code}")
        if (marketType == MarketType.HK &&
                fhsIndexList != null) {
            for (index: FhsIndexData in fhsIndexList!!) {
                if (index.code.equals(hkindexEvent.hkIndex.code, true)) {
                    index.price = hkindexEvent.hkIndex.price
                    index.upDrop = hkindexEvent.hkIndex.upDrop
                    index.upDropPercent = hkindexEvent.hkIndex.upDropPercent
                    index.date = hkindexEvent.hkIndex.date
                    index.open = hkindexEvent.hkIndex.open
                    index.high = hkindexEvent.hkIndex.high
                    index.low = hkindexEvent.hkIndex.low
                    index.volume = hkindexEvent.hkIndex.volume
                    refreshTopIndexes()
                    break
                }
            }
        }
    }

    /**
     * 沪股通 深股通，的 eventbus 数据源
     */
    @Subscribe
    fun onHSGTIndexEvent(quotationEvent: QuotationEvent) {
        LogUtil.log(TAG, "onHSGTIndexEvent ${quotationEvent.quotation.code}")
        if (marketType == MarketType.CN &&
                fhsIndexList != null) {
            for (index: FhsIndexData in fhsIndexList!!) {
                // CN indexes are matched on `marketCode`, the same key `getIndexListCodes`
                // subscribes with. Only price, change and change percent are updated here.
                if (index.marketCode.equals(quotationEvent.quotation.marketCode,true)) {
                    index.price = quotationEvent.quotation.now.toDouble()
                    index.upDrop = QuotationFormatter.upDownValue(quotationEvent.quotation).toDouble()
                    index.upDropPercent = QuotationFormatter.upDownPercentValue(quotationEvent.quotation)
                    refreshTopIndexes()
                    break
                }
            }
        }
    }

    private val stockRunnable = Runnable {
        view.refreshStockList()
        isScheduleRefresh = false
    }

    private fun scheduleReRefresh() {
        // Same coalescing as for the indexes but with a 1000 ms window, so a burst of stock pushes
        // causes one list refresh per second at most.
        if (!isScheduleRefresh) {
            isScheduleRefresh = true
            handler.postDelayed(stockRunnable, 1000)
        }
    }

    /**
     * 加载数据
     */
    fun loadData(isRefresh: Boolean) {
        // On a refresh the current content stays visible instead of the loading state; `isRefresh`
        // is also passed on to `showSimapleListData`.
        if (!isRefresh) {
            view.showLoading()
        }

        // Cancels any in-flight list request, so that an older response cannot overwrite the newer
        // one.
        unSubscribe(subscribe)

        val exchange = marketType.exchange
        subscribe = model.requestIndexInstrumentList("", exchange)?.subscribe(object : NBSubscriber<FHSQuoteListData>() {
            override fun onNext(data: FHSQuoteListData?) {
                // Re-registers here because `refreshData` unregisters before reloading.
                registerEventBus()
                val stockList: MutableList<Stock> = data?.stockList ?: ArrayList()
                // Cached quotes are copied into the received items before the view sees them.
                updateStockFromCache(stockList)
                view.showSimapleListData(data, isRefresh)
                // `stocks` is a new list holding the same `Stock` instances as `data.stockList`,
                // not copies, so in-place updates from `onStockEvent` affect those objects.
                stocks = ArrayList()
                stocks?.apply {
                    addAll(data?.stockList ?: ArrayList())
                }
                fhsIndexList = ArrayList()
                fhsIndexList?.apply {
                    addAll(data?.indexList ?: ArrayList())
                }
                unSubscribeQuotation(stockCombineSubscription)
                unSubscribeQuotation(fdSockedDelayCombineSubscription)
                if (stockCombineSubscription == null || stockCombineSubscription!!.isDisposed()) {
                    NBApplication.from().subscribeThreadWrapper.post {
                        if (marketType == MarketType.HK) {
                            if (UserHelper.getInstance().isLevel2) {
                                subscribeStocksNormal(stocks)
                            } else {
                                subscribeStocksNormalOrDelay(stocks)
                            }
                        } else {
                            subscribeStocksNormal(stocks)
                        }
                    }
                }
                // The index subscription is rebuilt from the new `fhsIndexList`, which must be
                // filled first.
                subscribeIndexes()
            }

            override fun onError(e: NBException?) {
                super.onError(e)
                // `stocks` and `fhsIndexList` keep their previous values on failure.
                view.showError()
            }

            override fun onCompleted() {
            }
        })
        unSubscribe(ahSubscribe)
        // The AH list is fetched only for CN, with 5 as the model argument. It is delivered on the
        // main thread, and a null list is ignored.
        if (marketType == MarketType.CN) {
            ahSubscribe = model.getAhList(5)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NBSubscriber<List<AhList.AhInfo>>() {
                        override fun onNext(list: List<AhList.AhInfo>?) {
                            list?.apply {
                                view.showAhList(this)
                            }
                        }

                    })
        }
    }

    private fun updateStockFromCache(list: MutableList<Stock>) {
        list.forEach { item ->
            val stock = NBApplication.instance.getStock(item)
            stock?.let {
                item.copy(stock)
            }
        }
    }

    private fun unSubscribe(subscription: Subscription?) {
        // Null or already unsubscribed subscriptions are skipped.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    /**
     * 初始化行情订阅和推送
     */
    private fun subscribeFDZQStocks() {
        unSubscribeQuotation(stockCombineSubscription)
        unSubscribeQuotation(fdSockedDelayCombineSubscription)
        // Same subscription choice as in `onUserVisible` and `loadData`, without the index
        // subscription.
        if (stockCombineSubscription == null || stockCombineSubscription!!.isDisposed()) {
            NBApplication.from().subscribeThreadWrapper.post {
                if (marketType == MarketType.HK) {
                    if (UserHelper.getInstance().isLevel2) {
                        subscribeStocksNormal(stocks)
                    } else {
                        subscribeStocksNormalOrDelay(stocks)
                    }
                } else {
                    subscribeStocksNormal(stocks)
                }
            }
        }
    }

    //实时行情 fd
    internal fun subscribeStocksNormal(list: List<Stock>?) {
        // With a null list nothing is built and the field keeps its previous value.
        list?.let { stockCombineSubscription = QuoteRequests.buildRealtimeBatch(it) }
    }

    //延迟行情 fd
    internal fun subscribeStocksNormalOrDelay(list: MutableList<Stock>?) {
        list?.let {
            // as the other lists do: the first 20 stocks get static quotes, the rest delayed ones
            if (it.size > 20) {
                stockCombineSubscription = QuoteRequests.buildStaticBatch(ArrayList(it.subList(0, 20)))
                fdSockedDelayCombineSubscription = QuoteRequests.buildDelayedBatch(ArrayList(it.subList(20, it.size)))
            } else {
                stockCombineSubscription = QuoteRequests.buildStaticBatch(it)
            }
        }
    }

    /**
     * 订阅股票和指数的行情
     */
    private fun subScribeStocksAndIndexes() {
        unSubscribeQuotation(stockCombineSubscription)
        unSubscribeQuotation(fdSockedDelayCombineSubscription)
        if (stockCombineSubscription == null || stockCombineSubscription!!.isDisposed()) {
            NBApplication.from().subscribeThreadWrapper.post {
                if (marketType == MarketType.HK) {
                    if (UserHelper.getInstance().isLevel2) {
                        subscribeStocksNormal(stocks)
                    } else {
                        subscribeStocksNormalOrDelay(stocks)
                    }
                } else {
                    subscribeStocksNormal(stocks)
                }
            }
        }
        // Unlike `subscribeFDZQStocks`, this also resubscribes the indexes.
        subscribeIndexes()
    }

    /**
     * 订阅指数
     */
    private fun subscribeIndexes() {
        // Drops the previous index subscription first, so at most one is held in
        // `fhsIndexSubscribe`.
        unSubscribeIndexes()
        if (marketType == MarketType.HK) { //港股指数订阅
            fhsIndexSubscribe = QuotationSubscriptions.hkSubscription(*getIndexListCodes())
        } else if (marketType == MarketType.US) { //美股指数订阅
            fhsIndexSubscribe = QuotationSubscriptions.userSubscription(*getIndexListCodes())
        } else { //沪A指数订阅
            fhsIndexSubscribe = QuotationSubscriptions.plainSubscription(*getIndexListCodes())
        }
    }

    //获取指数列表的代码
    private fun getIndexListCodes(): Array<String> {
        // An empty or null `fhsIndexList` yields an empty array, so the subscription call gets no
        // codes.
        val codes = Array(fhsIndexList?.size ?: 0) { "" }
        for (i in 0 until (fhsIndexList?.size ?: 0)) {
            //沪深使用 marketCode
            var marketCode: String =
                    if(marketType == MarketType.CN){
                        fhsIndexList?.get(i)?.marketCode ?: ""
                    } else {
                        fhsIndexList?.get(i)?.code ?: ""
                    }
            // HK codes are passed unchanged, while US codes and CN market codes are lowercased,
            // for example "ABC" becomes "abc".
            if (marketType == MarketType.HK) {
                codes[i] = marketCode
            } else {
                codes[i] = marketCode.toLowerCase()
            }
        }
        return codes
    }

    override fun onUserInvisible() {
        super.onUserInvisible()

        // Teardown: stop EventBus delivery, cancel pending requests, dispose the socket
        // subscriptions, and drop queued view refreshes.
        unregisterEventBus()
        unSubscribe(subscribe)
        unSubscribe(ahSubscribe)
        unScribeStocksAndIndexes()
        resetScheduleRefresh()

        // The data lists are kept, so the next `onUserVisible` only resubscribes and does not
        // reload.
        view.resetViewState()
    }

    private fun resetScheduleRefresh() {
        // Clearing the flags as well as the callbacks is needed: a flag left true with its
        // runnable removed would block every later refresh.
        handler.removeCallbacks(stockRunnable)
        handler.removeCallbacks(topIndexRunnable)
        isScheduleRefresh = false
        isTopScheduleRefresh = false
    }

    private fun unSubscribeQuotation(fdSocketCombineSubscription: RequestHandleGroup?) {
        // Disposal is posted to `subscribeThreadWrapper`, so it happens asynchronously. The field
        // still references the group afterwards.
        if (fdSocketCombineSubscription == null || fdSocketCombineSubscription.isDisposed()) {
            return
        }
        NBApplication.from().subscribeThreadWrapper.post {
            fdSocketCombineSubscription.disposeAll()
        }
    }

    private fun unScribeStocksAndIndexes() {
        unSubscribeQuotation(stockCombineSubscription)
        unSubscribeQuotation(fdSockedDelayCombineSubscription)
        unSubscribeIndexes()
    }

    private fun unSubscribeIndexes() {
        if (fhsIndexSubscribe != null) {
            (fhsIndexSubscribe as com.nortevio.ngt.quotation.socket.Subscription).unsubscribe()
        }
        // Reset to null so that a second call does not unsubscribe again.
        fhsIndexSubscribe = null
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    fun setMarketType(marketType: MarketType) {
        this.marketType = marketType
    }

    fun refreshData(){
        // EventBus is re-registered only in `onNext`, so after a failed reload pushes stay
        // unregistered until `onUserVisible`.
        unregisterEventBus()
        unSubscribe(subscribe)
        resetScheduleRefresh()
        unScribeStocksAndIndexes()
        loadData(true)
    }
}
