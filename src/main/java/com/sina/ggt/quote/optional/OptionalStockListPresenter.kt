/*
 * Drives a watchlist screen with a head row of market indexes and a bottom list of stocks. The
 * head list comes from model.index; one subscription per market (HK, US, CN) then delivers
 * EventBus events that patch matching FhsIndexData entries in place, and view redraws are batched
 * on a Handler. The bottom list is built from model.optionBottomStock, its entries are marked
 * against model.fetStockDatas(), and a realtime batch request is posted to NBApplication's
 * subscribeThreadWrapper. Visibility callbacks tear down and rebuild all live subscriptions and
 * the EventBus registration.
 */
package com.sina.ggt.quote.optional

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.widget.PopupWindow
import com.nortevio.appframework.BasePresenter
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions
import com.nortevio.ngt.quotation.socket.Subscription
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.lorneza.data.Stock
import com.lorneza.data.type.MarketType
import com.lorneza.data.result.FdResult
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandleGroup
import com.sina.ggt.NBApplication
import com.sina.ggt.NBSubscriber
import com.sina.ggt.eventbus.HkindexEvent
import com.sina.ggt.eventbus.QuotationEvent
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.eventbus.UsindexEvent
import com.sina.ggt.httpprovider.data.FutureIndexData
import com.sina.ggt.httpprovider.data.ListDataResult
import com.sina.ggt.httpprovider.data.OptionalStock
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FhsIndexData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OptionalStockListPresenter(var context: Context, model: OptionalStockListModel, view: OptionalStockListView) : BasePresenter<OptionalStockListModel, OptionalStockListView>(model, view) {

    var popupWindow: PopupWindow? = null
    /**
     * Live CN index subscription; it is replaced by subscribeIndexes and cleared by
     * unSubscribeIndexes.
     */
    var fhsIndexSubscribe: Subscription? = null

    /**
     * True while a delayed runnable is pending; the runnable clears it, so calls made in the
     * meantime post nothing.
     */
    private var isBottomRefresh: Boolean = false
    private var isHeadRefresh: Boolean = false
    private var fdSockedDelayCombineSubscription: RequestHandleGroup? = null
    /**
     * Assigned inside blocks posted to subscribeThreadWrapper but read and nulled on the caller's
     * thread, so Volatile makes each write visible across threads.
     */
    @Volatile
    private var stockCombineSubscription: RequestHandleGroup? = null

    var hkIndexSubscribe: Subscription? = null
    private var usIndexSubscribe: Subscription? = null
    /**
     * The same list object is passed to view.showHeadData, and the event handlers mutate its
     * entries in place.
     */
    var fhsIndexList: ArrayList<FhsIndexData>? = null
    /**
     * Each OptionalStock here wraps a Stock object that is also held in stocks, so a quote written
     * through one is seen through the other.
     */
    var bottomStocks: List<OptionalStock>? = null
    var stocks: List<Stock>? = null
    /**
     * Created without a Looper, so it binds to the thread that builds the presenter, and the
     * delayed runnables run there.
     */
    private val handler = Handler()

    /**
     * Ends index and stock subscriptions and event delivery, so no updates arrive while the screen
     * is hidden.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        unSubscribeIndexes()
        unScribeStocks()
        unregisterEventBus()
    }

    /**
     * Index subscriptions are always rebuilt; stock subscriptions are rebuilt only if a bottom
     * list has already loaded.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        subscribeIndexes()
        if (stocks != null) {
            // The list is captured before unScribeStocks runs, and the posted block uses this
            // capture.
            val list = stocks!!
            unScribeStocks()
            // unScribeStocks has just nulled the field, so this check fails only if a block posted
            // earlier assigned it in between.
            if (stockCombineSubscription == null || stockCombineSubscription!!.isDisposed) {
                NBApplication.from().subscribeThreadWrapper.post {
                    subscribeStocksNormal(list)
                }
            }
        }
        registerEventBus()
    }

    /**
     * The head loads synchronously from model.index, while the bottom list arrives asynchronously.
     */
    fun loadData() {
        loadHeadData()
        loadBottomData()
    }

    @Subscribe
    fun onUsIndexEvent(usindexEvent: UsindexEvent) {
        // Matches on code ignoring case and updates only the first match; refreshHead still runs
        // when nothing matched, provided the list exists.
        fhsIndexList?.apply {
            for (data in this) {
                if (data.code.equals(usindexEvent.usIndex.code, ignoreCase = true)) {
                    data.price = usindexEvent.usIndex.price
                    data.upDrop = usindexEvent.usIndex.upDrop
                    data.upDropPercent = usindexEvent.usIndex.upDropPercent
                    data.date = usindexEvent.usIndex.date
                    data.open = usindexEvent.usIndex.open
                    data.high = usindexEvent.usIndex.high
                    data.low = usindexEvent.usIndex.low
                    data.volume = usindexEvent.usIndex.volume
                    break
                }
            }
            refreshHead()
        }
    }

    @Subscribe
    fun onHkIndexEvent(hkindexEvent: HkindexEvent) {
        fhsIndexList?.apply {
            for (data in this) {
                if (data.code.equals(hkindexEvent.hkIndex.code, ignoreCase = true)) {
                    data.price = hkindexEvent.hkIndex.price
                    data.upDrop = hkindexEvent.hkIndex.upDrop
                    data.upDropPercent = hkindexEvent.hkIndex.upDropPercent
                    data.date = hkindexEvent.hkIndex.date
                    data.open = hkindexEvent.hkIndex.open
                    data.high = hkindexEvent.hkIndex.high
                    data.low = hkindexEvent.hkIndex.low
                    data.volume = hkindexEvent.hkIndex.volume
                    break
                }
            }
            refreshHead()
        }
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        refreshBottomStockListItem(stockEvent.stock)
    }

    @Subscribe
    fun onHSGTIndexEvent(quotationEvent: QuotationEvent) {
        // Matches on marketCode rather than code and copies only price and the two change values.
        fhsIndexList?.apply {
            for (data in this) {
                if (data.marketCode.equals(quotationEvent.quotation.getMarketCode(), ignoreCase = true)) {
                    data.price = quotationEvent.quotation.now.toDouble()
                    data.upDrop = QuotationFormatter.upDownValue(quotationEvent.quotation).toDouble()
                    data.upDropPercent = QuotationFormatter.upDownPercentValue(quotationEvent.quotation)
                    break
                }
            }
            refreshHead()
        }
    }

    // Batches head updates so the view is refreshed at most once per 500 ms
    fun refreshHead() {
        if (!isHeadRefresh) {
            isHeadRefresh = true
            handler.postDelayed(freshHeadRunnable, 500)
        }
    }

    /**
     * Clearing the flag before drawing lets the next event open a new window. Example: events at
     * 0, 100 and 400 ms give one showHeadData at about 500 ms, and an event at 600 ms posts
     * another.
     */
    private val freshHeadRunnable = Runnable {
        isHeadRefresh = false
        view.showHeadData(fhsIndexList)
    }

    /**
     * Copies dynaQuotation and statistics into the first entry whose symbol equals the incoming
     * one. A null stock or null symbol matches nothing, yet bottomRefresh still runs whenever
     * bottomStocks is set.
     */
    private fun refreshBottomStockListItem(stock: Stock?) {
        bottomStocks?.apply {
            for (optionalStock in this) {
                val symbol = optionalStock.stock.symbol
                if (stock == null) {
                    continue
                }
                val stockSymbol = stock.symbol
                if (stockSymbol != null && symbol == stockSymbol) {
                    optionalStock.stock.dynaQuotation = stock.dynaQuotation
                    optionalStock.stock.statistics = stock.statistics
                    break
                }
            }
            bottomRefresh()
        }
    }

    /**
     * Same gate as refreshHead, with a 1000 ms window; stockRunnable only resets the flag.
     */
    private fun bottomRefresh() {
        if (!isBottomRefresh) {
            isBottomRefresh = true
            handler.postDelayed(stockRunnable, 1000)
        }
    }

    private val stockRunnable = Runnable { isBottomRefresh = false }

    /**
     * Each call replaces the list object, so the view and the event handlers see the new list from
     * here on.
     */
    fun loadHeadData() {
        fhsIndexList = ArrayList()
        fhsIndexList!!.clear()
        fhsIndexList!!.addAll(model.index)
        view.showHeadData(fhsIndexList)
        // Subscribing before registering means an event can only arrive once fhsIndexList already
        // holds the new data.
        subscribeIndexes()
        registerEventBus()
    }

    fun loadBottomData() {
        // Cancels earlier requests added to this presenter so that an older response cannot
        // overwrite the new one.
        unsubscribe()
        val bottomStockList = ArrayList<OptionalStock>()
        val stockList = ArrayList<Stock>()
        addSubscription(model.optionBottomStock
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<FdResult<ListDataResult<FutureIndexData>>?>() {

                    override fun onNext(futureIndexDataFdResult: FdResult<ListDataResult<FutureIndexData>>?) {
                        // On a null result the fields keep their previous lists and no
                        // subscription changes.
                        if (futureIndexDataFdResult?.data != null) {
                            val futureIndexData = futureIndexDataFdResult.data!!.list
                            for (data in futureIndexData) {
                                val optionalStock = OptionalStock()
                                val stock = Stock()
                                // Only identity fields are filled here; quotation data arrives
                                // later through onStockEvent.
                                data.let {
                                    stock.name = it.name
                                    stock.market = it.market
                                    stock.symbol = it.code
                                    stock.exchange = it.exchange
                                }
                                stockList.add(stock)
                                optionalStock.stock = stock
                                bottomStockList.add(optionalStock)
                            }
                            // Receives the same OptionalStock objects that are stored in
                            // bottomStocks, so its marks show through that field.
                            loadSubCriList(bottomStockList)
                            stocks = stockList
                            bottomStocks = bottomStockList
                            subscribeFDZQStocks(stockList)
                        }
                    }
                }))
    }

    /**
     * Sets isSubCri on a bottom entry only when one fetched stock has the same symbol, marketCode
     * and name. Example: a fetched stock with the same symbol but a different name leaves the
     * entry false. Each entry is compared with every fetched stock.
     */
    fun loadSubCriList(bottomStockList: List<OptionalStock>) {
        addSubscription(model.fetStockDatas()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<List<Stock>>() {

                    override fun onNext(stocks: List<Stock>?) {
                        // A null or empty result counts as none: setHasSubCri(false), then
                        // showBottom.
                        view.setHasSubCri(stocks?.isNotEmpty() ?: false)
                        for (optionalStock in bottomStockList) {
                            // Each pass starts from false, so marks from an earlier load do not
                            // remain.
                            optionalStock.isSubCri = false
                            if (stocks != null) {
                                for (stock in stocks) {
                                    if (optionalStock.stock != null && TextUtils.equals(optionalStock.stock.symbol, stock.symbol)) {
                                        if (TextUtils.equals(optionalStock.stock.marketCode, stock.marketCode) &&
                                                TextUtils.equals(optionalStock.stock.name, stock.name)) {
                                            optionalStock.isSubCri = true
                                        }
                                    }
                                }
                            }
                            optionalStock.isSubCri = optionalStock.isSubCri
                        }
                        view.showBottomData(bottomStockList)
                        if (stocks?.isNotEmpty() == true) {
                            view.hideBottom()
                        } else {
                            view.showBottom()
                        }
                    }
                }))
    }

    /**
     * Unsubscribing first keeps repeated calls, such as loadHeadData followed by onUserVisible,
     * from adding duplicate subscriptions. Each market's subscription gets one code for every
     * index in the list, whatever that index's market.
     */
    private fun subscribeIndexes() {
        unSubscribeIndexes()
        if (fhsIndexList != null && fhsIndexList != null && !fhsIndexList!!.isEmpty()) {
            hkIndexSubscribe = QuotationSubscriptions.hkSubscription(*getIndexListCodes(MarketType.HK))
            usIndexSubscribe = QuotationSubscriptions.userSubscription(*getIndexListCodes(MarketType.US))
            fhsIndexSubscribe = QuotationSubscriptions.stockSubscription(*getIndexListCodes(MarketType.CN))
        }
    }

    private fun subscribeFDZQStocks(list: List<Stock>) {
        unScribeStocks()
        if (stockCombineSubscription == null || stockCombineSubscription!!.isDisposed) {
            NBApplication.from().subscribeThreadWrapper.post {
                subscribeStocksNormal(list)
            }
        }
    }

    /**
     * The disposal runs later on the subscribe thread, but the field is nulled at once so that the
     * next subscribe check passes.
     */
    private fun unScribeStocks() {
        unSubscribeQuotation(stockCombineSubscription)
        unSubscribeQuotation(fdSockedDelayCombineSubscription)
        stockCombineSubscription = null
    }

    /**
     * Groups that are null or already disposed are skipped; disposeAll runs on
     * subscribeThreadWrapper.
     */
    private fun unSubscribeQuotation(handleGroup: RequestHandleGroup?) {
        handleGroup?.apply {
            if (!isDisposed) {
                NBApplication.from().subscribeThreadWrapper.post {
                    disposeAll()
                }
            }
        }
    }

    /**
     * Runs on subscribeThreadWrapper through post; a null list leaves the field unchanged.
     */
    internal fun subscribeStocksNormal(list: List<Stock>?) {
        if (list != null) {
            stockCombineSubscription = QuoteRequests.buildRealtimeBatch(list)
        }
    }

    private fun subscribeStocksNormalOrDelay(list: List<Stock>?) {
        if (list != null) {
            stockCombineSubscription = QuoteRequests.buildStaticBatch(list)
        }
    }

    // CN indexes are subscribed by market code, the others by code; all but HK are lower-cased
    private fun getIndexListCodes(type: MarketType): Array<String?> {
        // A null list yields an empty array, so the spread passes no codes. Missing codes become
        // empty strings, and a US code "ABC" is sent as "abc".
        val ret = arrayOfNulls<String>(if (fhsIndexList != null) fhsIndexList!!.size else 0)
        for (i in 0 until (if (fhsIndexList != null) fhsIndexList!!.size else 0)) {
            var code = if (type == MarketType.CN) fhsIndexList?.get(i)?.marketCode ?: "" else fhsIndexList?.get(i)?.code ?: ""
            if (type != MarketType.HK) {
                code = code.toLowerCase()
            }
            ret[i] = code
        }
        return ret
    }

    /**
     * Nulling after unsubscribing turns a second call into a no-op.
     */
    private fun unSubscribeIndexes() {
        hkIndexSubscribe?.unsubscribe()
        usIndexSubscribe?.unsubscribe()
        fhsIndexSubscribe?.unsubscribe()
        hkIndexSubscribe = null
        usIndexSubscribe = null
        fhsIndexSubscribe = null
    }

    /**
     * The check keeps repeated calls from registering twice.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
