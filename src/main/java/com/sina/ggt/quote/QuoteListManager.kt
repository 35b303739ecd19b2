/*
 * Keeps a watch list of stocks live and sorted. updateStockList refreshes each stock from the
 * app-wide cache, splits the list by market into socket subscriptions and hands a sorted copy to
 * the listener. EventBus quote events are merged into the app cache and, after a one-second
 * debounce on the handler, trigger a refresh and re-sort of the whole list. The last label the
 * user cycled picks the sort, by up/down percent or by price, and the listener gets the state
 * change before the new list. onResume and onPause must be paired, so the manager is registered
 * with EventBus only between them, and onPause also tears down every subscription.
 */
package com.sina.ggt.quote

import com.lorneza.data.Stock
import android.os.Handler
import com.nortevio.logutil.Logger
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions
import com.nortevio.ngt.quotation.socket.Subscription
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandleGroup
import com.google.common.base.Strings
import com.google.common.collect.Collections2
import com.google.common.collect.Ordering
import com.sina.ggt.NBApplication
import com.sina.ggt.eventbus.HkindexEvent
import com.sina.ggt.eventbus.QuotationEvent
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.eventbus.UsindexEvent
import com.sina.ggt.me.UserHelper
import com.sina.ggt.quote.optional.OptionalStockComparator
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager
import com.sina.ggt.utils.StockUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.Date

/**
 * No-op loader used when the caller supplies none.
 */
val EMPTY_LOADER = object : QuoteListLoader {
    override fun loadData() {

    }
}
/**
 * No-op default listener, so callbacks can be invoked without null checks.
 */
val EMPTY_SORT_LISTENTER = object : SortStateChangeListener {
    override fun onRaiseDownStateChanged(type: QuoteSortType) {

    }

    override fun onPriceStateChanged(type: QuoteSortType) {

    }

    override fun onStockDataSortChanged(stocks: MutableList<Stock>) {

    }
}

/**
 * needSort gates both the sorted delivery in updateStockList and every event-driven refresh; when
 * it is false, quote events are still received but change nothing.
 */
class QuoteListManager constructor(
    var needSort: Boolean = true,
    var loader: QuoteListLoader = EMPTY_LOADER,
    var listener: SortStateChangeListener = EMPTY_SORT_LISTENTER
) {

    /**
     * The list last passed to updateStockList; its Stock objects are updated in place from the app
     * cache.
     */
    var optionalStockModelsBeens: List<Stock>? = null // 当前自选数据
    private var fdSocketCombineSubscription: RequestHandleGroup? = null//请求行情的group
    private var noHKSocketCombineSubscription: RequestHandleGroup? = null//请求行情的group
    private var fdSocketdDelayCombineSubscription: RequestHandleGroup? = null//请求延迟行情的group
    private var optionalStockDataType: String? = null //自选股类型
    private var subscription: Subscription? = null  //行情注册监听
    private var hkIndexSubscription: Subscription? = null//港股指数注册监听

    private var usIndexSubscription : Subscription? = null//美股指数注册监听

    /**
     * Current up/down-percent order, cycled by checkRaiseAndDownPriceLabel.
     */
    var quoteSortType = QuoteSortType.Normal
    var priceStockSortType = QuoteSortType.Normal
    /**
     * Copies handed to sorting, kept so that refreshing a list of the same size overwrites the
     * existing Stock objects instead of allocating new ones.
     */
    var copyData: MutableList<Stock>? = null
    /**
     * True while a refresh runnable is pending, so a burst of events schedules only one.
     */
    private var isPosting: Boolean = false
    /**
     * Chooses the comparator in sortData: PRICE_TYPE sorts by price, any other value by up/down
     * percent.
     */
    var currentType = "rise"

    private fun setCurrentSortType(type: String) {
        currentType = type
    }

    /**
     * The cache update runs first so that both the subscriptions and the first sorted delivery
     * start from cached quotes rather than the raw input.
     */
    fun updateStockList(list: List<Stock>) {
        optionalStockModelsBeens = list
        updateStocksFromAppCache(optionalStockModelsBeens)
        subscribeQuotation()
        if (needSort) {
            listener.onStockDataSortChanged(sortData(copy(optionalStockModelsBeens)))
        }
    }

    fun onResume() {
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering first stops new events from scheduling refreshes. The unsubscriptions are
     * posted to the subscribe thread, the same thread where subscribeFdStock builds the socket
     * groups.
     */
    fun onPause() {
        EventBus.getDefault().unregister(this)
        NBApplication.from().subscribeThreadWrapper.post {
            unSubscribeQuotation(fdSocketCombineSubscription)
            unSubscribeQuotation(noHKSocketCombineSubscription)
            unSubscribeQuotation(fdSocketdDelayCombineSubscription)
            unSubscribeQuotation(subscription)
            unSubscribeQuotation(hkIndexSubscription)
            unSubscribeQuotation(usIndexSubscription)
        }
    }

    /**
     * Removes any queued debounced refresh so it does not run after this call.
     */
    fun onDestory() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Overwrites each list stock with its cached quote but restores the list entry's own isTop,
     * isFromSina and market. Stocks with no cached entry are left unchanged.
     */
    private fun updateStocksFromAppCache(stocks: List<Stock>?) {
        if (null != stocks && stocks.isNotEmpty()) {
            val size = stocks.size
            for (i in 0 until size) {
                val stock = stocks[i]
                val isTop = stock.isTop
                val isFromSina = stock.isFromSina
                val market = stock.market
                val appStock = NBApplication.from().getStock(stock)
                if (null != appStock) {
                    stock.copy(appStock)
                    stock.isFromSina = isFromSina
                    stock.market = market
                    stock.isTop = isTop
                }
            }
        }
    }

    /**
     * Puts each stock into exactly one bucket, in this priority: HK index, US index, non-Sina
     * stock with an exchange, and everything else to Sina. For example, an HK index stock with
     * isFromSina false goes only to the HK index bucket. A bucket that ends up empty leaves its
     * previous subscription in place, because each subscribe method returns early on empty input.
     */
    private fun subscribeQuotation() {
        optionalStockModelsBeens?.let {

            val needSubscribeFdQuotation = mutableListOf<Stock>()
            val needSubscribeSinaQuotation = mutableListOf<Stock>()
            // 判断有没有港股
            val mExchangeCodeList = mutableListOf<String?>()
            val HKIndexData = mutableListOf<Stock>()
            val USIndexData = mutableListOf<Stock>()

            it.forEach {
                when {
                    StockUtils.isHKIndex(it.marketCode) -> {
                        HKIndexData.add(it)
                    }
                    StockUtils.isUSIndex(it.marketCode) -> {
                        USIndexData.add(it)
                    }
                    (!it.isFromSina && !Strings.isNullOrEmpty(it.exchange)) -> {
                        needSubscribeFdQuotation.add(it)
                    }
                    else -> {
                        needSubscribeSinaQuotation.add(it)
                    }
                }
                // Every stock's exchange is recorded, including index stocks and nulls, for the HK
                // check below.
                mExchangeCodeList.add(it.exchange)
            }
            // True when any stock's exchange is one of the three HK spellings.
            mHaveHKstock = mExchangeCodeList.contains("HK")||mExchangeCodeList.contains("HKEX") ||mExchangeCodeList.contains("HKSE")
            // 重新请求数据.
            subscribeFdStock(needSubscribeFdQuotation)
            subscribeSinaQuotation(needSubscribeSinaQuotation)
            subscribeHKIndexStocks(HKIndexData)
            subscribeUSIndexStocks(USIndexData)
        }
    }

    /**
     * Runs on the subscribe thread: all three fd groups are disposed, then rebuilt. Level-2 users,
     * and every data type other than HK or ALL, get one realtime batch for all stocks. Other HK or
     * ALL users go through the static/delayed split.
     */
    private fun subscribeFdStock(fdStocks: List<Stock>?) {
        if (null != fdStocks && fdStocks.isNotEmpty()) {
            NBApplication.from().subscribeThreadWrapper.post(Runnable {
                unSubscribeQuotation(fdSocketCombineSubscription)
                unSubscribeQuotation(noHKSocketCombineSubscription)
                unSubscribeQuotation(fdSocketdDelayCombineSubscription)
                if (isHk() || isALL()) {//港股
                    if (UserHelper.getInstance().isLevel2()) {//是2级       不判断港股级别
                        subscribeStocksNomal(fdStocks)
                    } else {//不是2级
                        subscribeStocksNomalOrDelay(fdStocks)
                    }
                } else {//全世界
                    subscribeStocksNomal(fdStocks)
                }
            })
        }
    }

    /**
     * Sina codes are the lower-cased marketCode. The old plain subscription is cancelled just
     * before the new one replaces it, on the caller's thread.
     */
    private fun subscribeSinaQuotation(stocks: List<Stock>?) {
        if (null != stocks && stocks.isNotEmpty()) {
            val marketCodes = Collections2.transform(stocks) { stock ->
                stock!!.marketCode.toLowerCase()
            }
            unSubscribeQuotation(subscription)
            subscription = QuotationSubscriptions.plainSubscription(*marketCodes.toTypedArray())
        }
    }

    /**
     * 美股指数注册监听
     */
    private fun subscribeUSIndexStocks(indexStocks: List<Stock>?) {
        if (null != indexStocks && indexStocks.isNotEmpty()) {
            // US index codes use the lower-cased symbol.
            val codes = Collections2.transform(indexStocks) { stock -> stock!!.symbol.toLowerCase() }
            unSubscribeQuotation(usIndexSubscription)
            usIndexSubscription = QuotationSubscriptions.userSubscription(*codes.toTypedArray())
        }
    }

    /**
     * 港股指数注册监听
     */
    private fun subscribeHKIndexStocks(indexStocks: List<Stock>?) {
        if (null != indexStocks && indexStocks.isNotEmpty()) {
            // HK index codes use the upper-cased symbol, unlike the lower-cased US index and Sina
            // codes.
            val codes = Collections2.transform(indexStocks) { stock ->
                stock!!.symbol.toUpperCase()
            }
            unSubscribeQuotation(hkIndexSubscription)
            hkIndexSubscription = QuotationSubscriptions.hkSubscription(*codes.toTypedArray())
        }
    }

    /**
     * Both checks compare the data type string. When it is null neither matches, so
     * subscribeFdStock takes the realtime branch.
     */
    private fun isHk(): Boolean {
        return optionalStockDataType == OptionalStockDataManager.StockDataType.HK.dataType
    }

    private fun isALL(): Boolean {
        return optionalStockDataType == OptionalStockDataManager.StockDataType.ALL.dataType
    }

    /**
     * 正常订阅
     */
    private fun subscribeStocksNomal(fdStocks: List<Stock>?) {
        if (fdStocks != null) {
            fdSocketCombineSubscription = QuoteRequests.buildRealtimeBatch(fdStocks)
        }
    }

    /**
     * Scratch lists reused by subscribeStocksNomalOrDelay and cleared at the start of each call.
     */
    internal var noHkstocklist: MutableList<Stock> = ArrayList<Stock>()
    internal var Hkstocklist: MutableList<Stock> = ArrayList<Stock>()

    /**
     * 延迟行情
     */
    private fun subscribeStocksNomalOrDelay(fdStocks: List<Stock>?) {
        // For ALL, HK stocks are separated from the rest; for HK, the whole list counts as HK. Of
        // the HK stocks, the first 20 in list order get a static batch and the rest a delayed
        // batch: 25 HK stocks give 20 static and 5 delayed, while 20 or fewer all go static. Under
        // ALL, non-HK stocks always get a realtime batch, even when there are none. Any other data
        // type builds nothing, leaving the groups that were just disposed.
        noHkstocklist.clear()
        Hkstocklist.clear()
        if (fdStocks != null) {
            if (optionalStockDataType == OptionalStockDataManager.StockDataType.ALL.dataType) {//如果是All
                for (i in fdStocks.indices) {
                    if (fdStocks[i].isHkExchange) {//判断是否是港股
                        Hkstocklist.add(fdStocks[i])//HK
                    } else {
                        noHkstocklist.add(fdStocks[i])//noHK
                    }
                }
                if (Hkstocklist.size > 20) {
                    //HK
                    fdSocketCombineSubscription = QuoteRequests.buildStaticBatch(ArrayList(Hkstocklist.subList(0, 20)))
                    fdSocketdDelayCombineSubscription = QuoteRequests.buildDelayedBatch(ArrayList(Hkstocklist.subList(20, Hkstocklist.size)))
                } else {
                    fdSocketCombineSubscription = QuoteRequests.buildStaticBatch(ArrayList(Hkstocklist))
                }
                noHKSocketCombineSubscription = QuoteRequests.buildRealtimeBatch(noHkstocklist)
            } else if (optionalStockDataType == OptionalStockDataManager.StockDataType.HK.dataType) {//如果是HK
                if (fdStocks.size > 20) {
                    fdSocketCombineSubscription = QuoteRequests.buildStaticBatch(ArrayList(fdStocks.subList(0, 20)))
                    fdSocketdDelayCombineSubscription = QuoteRequests.buildDelayedBatch(ArrayList(fdStocks.subList(20, fdStocks.size)))

                } else {
                    fdSocketCombineSubscription = QuoteRequests.buildStaticBatch(fdStocks)
                }
            }
        }
    }

    /**
     * Overloads for Subscription and RequestHandleGroup; both accept null.
     */
    private fun unSubscribeQuotation(subscription: Subscription?) {
        subscription?.unsubscribe()
    }

    private fun unSubscribeQuotation(fdSocketCombineSubscription: RequestHandleGroup?) {
        // A group that is already disposed is skipped.
        if (null != fdSocketCombineSubscription && !fdSocketCombineSubscription.isDisposed) {
            fdSocketCombineSubscription.disposeAll()
        }
    }

    /**
     * Created with the constructing thread's Looper, so the manager must be built on a thread that
     * has one; the debounced refresh runs on that thread.
     */
    private val handler = Handler()

    /**
     * Logs the quote time, treating dynaQuotation.time as seconds (multiplied by 1000 for Date),
     * then merges the quote into the cache when sorting is on.
     */
    @Subscribe
    fun StockEvent(stockEvent: StockEvent) {
        val stock = stockEvent.stock
        if (stockEvent.stock.dynaQuotation != null) {
            Logger.debug("延迟行情log", stockEvent.stock.name + "shijian " + Date(stockEvent.stock.dynaQuotation.time * 1000L).toString())
        }
        if (needSort) {
            updateCache(stock)
        }
    }

    /**
     * Merges the incoming quote into the app-cached Stock while keeping the cached isTop,
     * isFromSina and market. Only stocks already in the app cache trigger a refresh; any other
     * stock is dropped.
     */
    private fun updateCache(stock: Stock?) {
        if (null != stock) {
            val cachedStock = NBApplication.from().getStock(stock)
            if (null != cachedStock) {
                val isTop = cachedStock.isTop
                val isFromSina = cachedStock.isFromSina
                val market = cachedStock.market
                cachedStock.copy(stock)
                cachedStock.isTop = isTop
                cachedStock.isFromSina = isFromSina
                cachedStock.market = market
                delayNotifyChanged()
            }
        }
    }

    /**
     * Pulls cached quotes into the list and re-sorts. isPosting is cleared only after delivery, so
     * the next event can schedule a new refresh.
     */
    private val runnable = Runnable {
        updateStocksFromAppCache(optionalStockModelsBeens)
        listener.onStockDataSortChanged(sortData(copy(optionalStockModelsBeens)))
        isPosting = false
    }

    /**
     * These events carry no data that is used here; they only request a debounced re-sort.
     */
    @Subscribe
    fun onQuotationEvent(event: QuotationEvent) {
        if (needSort) {
            delayNotifyChanged()
        }
    }

    @Subscribe
    fun onHkIndexEvent(event: HkindexEvent) {
        if (needSort) {
            delayNotifyChanged()
        }
    }

    @Subscribe
    fun onUsindexEvent(event: UsindexEvent) {
        if (needSort) {
            delayNotifyChanged()
        }
    }

    /**
     * The first call schedules the runnable after 1000 ms, and later calls do nothing until it
     * runs. For example, events at 0, 300 and 900 ms produce a single refresh at about 1000 ms.
     */
    fun delayNotifyChanged() {
        if (!isPosting) {
            isPosting = true
            handler.postDelayed(runnable, 1000)
        }
    }

    /**
     * Called after the up/down label changes. If there is no list yet and a data type is set, it
     * asks the loader for data instead of notifying. Otherwise the listener gets the state change
     * and then the sorted list, which is empty when there is no list.
     */
    private fun updateStockDatas(type: QuoteSortType) {
        updateLabel(type)
        setCurrentSortType(RISE_TYPE)
        if (optionalStockModelsBeens == null && !Strings.isNullOrEmpty(optionalStockDataType)) {
            loader.loadData()
        } else {
            listener.onRaiseDownStateChanged(type)
            listener.onStockDataSortChanged(sortData(copy(optionalStockModelsBeens)))
        }
    }

    /**
     * First orders by price or by up/down percent, depending on currentType and the matching sort
     * type, then sorts again with QuationStickBottom. sortedCopy is stable, so the second pass
     * keeps the first order among stocks it treats as equal. A null input gives a new empty list.
     */
    private fun sortData(data: List<Stock>?): MutableList<Stock> {
        if (data == null) {
            return ArrayList()
        }
        val sortedData: List<Stock>
        sortedData = if (currentType == PRICE_TYPE) {
            Ordering.from(OptionalStockComparator.priceComparatorStock(priceStockSortType)).sortedCopy(data)
        } else {
            Ordering.from(OptionalStockComparator.UpDownPercentComparatorStock(quoteSortType)).sortedCopy(data)
        }
        return Ordering.from(OptionalStockComparator.QuationStickBottom()).sortedCopy(sortedData)
    }

    /**
     * Sorting works on copies, so optionalStockModelsBeens keeps its order and its objects. When
     * the previous copy has the same size, its Stock objects are overwritten by index and the same
     * list is returned. The Stocks handed to the listener can therefore change on a later refresh:
     * a list of 5 followed by another 5 reuses the copies, while a list of 6 allocates new ones.
     */
    private fun copy(data: List<Stock>?): MutableList<Stock> {
        if (data == null) {
            return mutableListOf()
        }
        val size = data.size
        val previousData = copyData
        if (previousData != null && previousData.size == size) {
            for (i in data.indices) {
                previousData[i].copy(data[i])
            }
            return previousData
        }
        val copyData = mutableListOf<Stock>()
        for (dataBean in data) {
            val copiedData = Stock()
            copiedData.copy(dataBean)
            copyData.add(copiedData)
        }
        this.copyData = copyData
        return copyData
    }

    private fun updateLabel(type: QuoteSortType) {
        quoteSortType = type
    }

    /**
     * The cycle Normal → HighDown → DownHigh → Normal starts from the argument, not from the
     * current field; any other value leaves the field unchanged. The list is then re-sorted by
     * up/down percent.
     */
    fun checkRaiseAndDownPriceLabel(quoteSortType: QuoteSortType) {
        when (quoteSortType) {
            QuoteSortType.Normal -> this.quoteSortType = QuoteSortType.HighDown
            QuoteSortType.HighDown -> this.quoteSortType = QuoteSortType.DownHigh
            QuoteSortType.DownHigh -> this.quoteSortType = QuoteSortType.Normal
            else -> Unit
        }
        updateStockDatas(this.quoteSortType)
    }

    /**
     * Same cycle for the price order, then the list is re-sorted by price.
     */
    fun checkPriceLabel(priceStockSortType: QuoteSortType) {
        when (priceStockSortType) {
            QuoteSortType.Normal -> this.priceStockSortType = QuoteSortType.HighDown
            QuoteSortType.HighDown -> this.priceStockSortType = QuoteSortType.DownHigh
            QuoteSortType.DownHigh -> this.priceStockSortType = QuoteSortType.Normal
            else -> Unit
        }
        updatePriceStockDatas(this.priceStockSortType)
    }

    /**
     * Unlike updateStockDatas this never calls the loader, so with no list the listener gets an
     * empty list.
     */
    private fun updatePriceStockDatas(type: QuoteSortType) {
        updatePriceLabel(type)
        setCurrentSortType(PRICE_TYPE)
        listener.onPriceStateChanged(type)
        listener.onStockDataSortChanged(sortData(copy(optionalStockModelsBeens)))
    }

    private fun updatePriceLabel(priceSortType: QuoteSortType) {
        priceStockSortType = priceSortType
    }

    private val PRICE_TYPE = "price"
    val RISE_TYPE = "rise"
    /**
     * Set by subscribeQuotation.
     */
    internal var mHaveHKstock: Boolean? = false
}
