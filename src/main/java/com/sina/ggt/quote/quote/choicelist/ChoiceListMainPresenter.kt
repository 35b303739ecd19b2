/*
 * Loads a page of selected stocks and keeps their quotes live. getSelectTopicData fetches subject
 * groups, and showSelectStockData turns group 0 into Stock objects, sorts them into HK, sina and
 * origin lists, fills them from the app's quote cache, starts quote subscriptions and hands every
 * other group to the view pager. Subscriptions open when the page becomes visible and are torn
 * down when it is hidden, with quote requests posted to the application's subscribe thread
 * wrapper. Incoming StockEvent updates are copied into the shown stocks and redrawn through a
 * throttled refresh.
 */
package com.sina.ggt.quote.quote.choicelist

import android.os.Handler
import com.nortevio.appframework.BasePresenter
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions
import com.nortevio.ngt.quotation.socket.Subscription
import com.lorneza.data.Stock
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandleGroup
import com.google.common.base.Function
import com.google.common.collect.Collections2
import com.sina.ggt.NBApplication
import com.sina.ggt.NBSubscriber
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.httpprovider.data.ChoiceMainSubject
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SelectTopic
import com.sina.ggt.me.UserHelper
import com.sina.ggt.utils.StockUtils
import com.sina.ggt.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.android.schedulers.AndroidSchedulers

class ChoiceListMainPresenter(model: ChoiceListMainModel, view: ChoiceListMainView) : BasePresenter<ChoiceListMainModel, ChoiceListMainView>(model, view) {

    private var etfStocksList: MutableList<Stock> = ArrayList()
    /**
     * Group-0 stocks on the Hong Kong exchange; level-2 users get a realtime batch for them and
     * other users get a static batch.
     */
    private var hkStocksList: MutableList<Stock> = ArrayList()
    /**
     * Every group-0 stock in server order; this is the list shown as hot data and patched by stock
     * events.
     */
    private var aLLStocksList: MutableList<Stock> = ArrayList()
    /**
     * Group-0 stocks that StockUtils.isHsNotHGT accepts; they get a plain quotation subscription
     * keyed by lowercase market code.
     */
    private var sinaStocksList: MutableList<Stock> = ArrayList()
    private var topicStatusSub: com.nortevio.ngt.quotation.socket.Subscription? = null
    private var hotStatusSub: rx.Subscription? = null
    var topicList: ArrayList<SelectTopic> = ArrayList()
    private var subscription: Subscription? = null
    private var mViewPagerSubjeList: MutableList<ChoiceMainSubject> = ArrayList()
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * presenter.
     */
    private val mainThreadHandler = Handler()
    private var stockCombineDelaySubscription: RequestHandleGroup? = null
    private var stockHKCombineSubscription: RequestHandleGroup? = null
    private var stockOriginCombineSubscription: RequestHandleGroup? = null
    private var originStocks: MutableList<Stock> = ArrayList() //原行情ws个股
    /**
     * Delay in milliseconds that merges a burst of stock events into one redraw.
     */
    private var sortRefreshTime = 250L
    /**
     * True while a sortRefreshTask is pending, which stops a second one from being queued.
     */
    private var isSchedule: Boolean = false
    private val sortRefreshTask = object : Runnable {
        override fun run() {
            // Cleared before drawing so that the next event can schedule a new refresh.
            isSchedule = false
            view.showHotData(aLLStocksList)
        }
    }


    fun getSelectTopicData() {
        // Requests subject groups 0 to 4 in one call; a null result is ignored, and a failed one
        // only shows its message as a toast.
        hotStatusSub = model.getSelectMainSubject("0,1,2,3,4").observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<MutableMap<Int, ArrayList<ChoiceMainSubject.SelectStock>>>?>() {
                    override fun onNext(result: Result<MutableMap<Int, ArrayList<ChoiceMainSubject.SelectStock>>>?) {
                        if (result != null) {
                            if (result.isNewSuccess) {
                                view.showContent()
                                showSelectStockData(result.data)
                            } else {
                                ToastUtils.show(result.message)
                            }
                        }
                    }
                })

    }

    fun subscribeFDZQStocks() {
        // Disposal of the old batch handles is posted before the new batch requests are posted.
        unSubscribeBatches()
        subscribeChoiceStocks()
    }

    private fun unSubscribeBatches() {
        // The fields are read when this posted block runs, not at call time, and each disposeAll
        // is then posted again from inside it.
        NBApplication.from().subscribeThreadWrapper.post {
            unSubscribeQuotation(stockCombineDelaySubscription)
            unSubscribeQuotation(stockHKCombineSubscription)
            unSubscribeQuotation(stockOriginCombineSubscription)
        }
    }

    private fun subscribeChoiceStocks() {

        subscribeOringinStocksNomal(originStocks)
        subscribeSinaQuotation(sinaStocksList)
        // Level-2 users get realtime Hong Kong data, and everyone else gets a static batch.
        if (hkStocksList.size > 0) {
            if (UserHelper.getInstance().isLevel2) {
                subscribeHkStocksNomal(hkStocksList)
            } else {
                subscribeStocksNomalOrDelay(hkStocksList)
            }
        }
    }

    private fun unSubscribeQuotation(subscriptions: RequestHandleGroup?) {
        if (subscriptions != null) {
            // Groups that are already disposed are skipped; the disposal itself runs as another
            // posted task.
            if (!subscriptions.isDisposed) {
                NBApplication.from().subscribeThreadWrapper.post {
                    subscriptions.disposeAll()
                }
            }
        }
    }


    private fun subscribeStocksNomalOrDelay(stocks: List<Stock>) {
        if (!stocks.isEmpty()) {
            NBApplication.instance.subscribeThreadWrapper.post {
                stockCombineDelaySubscription = QuoteRequests.buildStaticBatch(stocks)
            }
        }
    }

    private fun subscribeOringinStocksNomal(stocks: List<Stock>) {
        NBApplication.instance.subscribeThreadWrapper.post({
            if (!stocks.isEmpty()) {
                stockOriginCombineSubscription = QuoteRequests.buildRealtimeBatch(stocks)
            }

        })
    }

    private fun subscribeSinaQuotation(stocks: List<Stock>?) {
        if (stocks != null && !stocks.isEmpty()) {
            // Guava's transform returns a lazy view, so the lowercase codes are computed only when
            // toTypedArray runs inside the posted block; a null stock yields a null code.
            val markets = Collections2.transform(stocks, Function<Stock, String> { input ->
                var marketCode: String? = null
                if (input != null) {
                    val market = input.getMarketCode()
                    marketCode = market?.toLowerCase()
                }
                marketCode
            })
            // The previous plain subscription is cancelled at once on the calling thread, while
            // the new one is created later on the wrapper.
            unSubscribeQuotation(subscription)
            NBApplication.instance.subscribeThreadWrapper.post {
                subscription = QuotationSubscriptions.plainSubscription(*markets.toTypedArray())
            }
        }
    }

    /**
     * Copies the cached quote over each stock that has a cache entry, then restores isFromSina,
     * market and isTop so that the values set from the server survive the copy. Stocks with no
     * entry stay as built.
     */
    private fun updateStocksFromAppCache(stocks: List<Stock>?) {
        if (stocks != null && !stocks.isEmpty()) {
            val N = stocks.size

            for (i in 0..N - 1) {
                val stock = stocks.get(i)
                val isTop = stock.isTop
                val isFromSina = stock.isFromSina
                val market = stock.market
                val cacheStock = NBApplication.from().getStock(stock)
                if (null != cacheStock) {
                    stock.copy(cacheStock)
                    stock.isFromSina = isFromSina
                    stock.market = market
                    stock.isTop = isTop
                }
            }
        }

    }

    private fun unSubscribeQuotation(sub: Subscription?) {
        if (sub != null) {
            sub.unsubscribe()
        }
    }

    private fun subscribeHkStocksNomal(stocks: List<Stock>?) {
        NBApplication.instance.subscribeThreadWrapper.post {
            if (stocks != null && !stocks.isEmpty()) {
                stockHKCombineSubscription = QuoteRequests.buildRealtimeBatch(stocks)
            }
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Only originStocks decides between refetching and resubscribing, so a load whose group 0
        // held no origin stocks is requested again on every visit.
        if (originStocks.size <= 0) {
            getSelectTopicData()
        } else {
            subscribeFDZQStocks()
        }
        // Registration comes after the subscriptions have started; registerEventBus skips it if
        // this presenter is already registered.
        registerEventBus()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Stops StockEvent delivery, then disposes the batch handles and the plain subscription
        // through the wrapper.
        unRigesterEventBus()
        unSubscribeBatches()
        NBApplication.from().subscribeThreadWrapper.post {
            unSubscribeQuotation(subscription)
        }
        unsubscribe()
    }

    /**
     * Replaces the contents in place, so the view keeps receiving the same topicList instance.
     */
    private fun showSelectTopicData(datas: List<SelectTopic>) {
        topicList.clear()
        topicList.addAll(datas)
        view.showTopicData(topicList)
    }

    private fun showSelectStockData(result: Map<Int, List<ChoiceMainSubject.SelectStock>>) {
        // Clearing first makes a repeated load replace the previous lists instead of appending to
        // them.
        resetList()
        for ((type, datas) in result) {
            when (type) {
                0 -> {
                    datas.forEach {
                        val stock = Stock()
                        stock.symbol = it.code
                        stock.name = it.name
                        stock.exchange = it.exchange
                        stock.market = it.market
                        stock.remark = it.introduction
                        // A Hong Kong exchange stock goes to hkStocksList. Any other stock goes to
                        // sinaStocksList if isHsNotHGT accepts it, and to originStocks if it does
                        // not. Every stock also lands in aLLStocksList.
                        if (stock.isHkExchange) {
                            hkStocksList.add(stock)
                        } else {
                            if (StockUtils.isHsNotHGT(stock)) {
                                sinaStocksList.add(stock)
                            } else {
                                originStocks.add(stock)
                            }
                        }
                        aLLStocksList.add(stock)
                    }
                    // Runs once after all group-0 stocks are built, so the first showHotData
                    // already carries cached quotes where they exist.
                    updateStocksFromAppCache(aLLStocksList)
                    subscribeFDZQStocks()
                    view.showHotData(aLLStocksList)
                }
                else -> mViewPagerSubjeList.add(ChoiceMainSubject(type, datas))
            }
        }
        // This is called even when no group 0 arrived, and in that case no quote subscription is
        // started.
        view.showViewPagerData(mViewPagerSubjeList)
    }


    private fun resetList() {
        originStocks.clear()
        hkStocksList.clear()
        aLLStocksList.clear()
        mViewPagerSubjeList.clear()
        sinaStocksList.clear()
    }

    private fun unRigesterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, and this runs on every visible
        // event.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        // Only the first stock with a matching market code is updated, and the refresh is
        // scheduled even when nothing matched.
        for (i in aLLStocksList) {
            if (i.getMarketCode() == stockEvent.stock.getMarketCode()) {
                i.copy(stockEvent.stock)
                break
            }
        }
        scheduleSortRefresh()
    }

    private fun scheduleSortRefresh() {
        // Example: with sortRefreshTime at 250, events at 0, 40 and 200 ms produce one showHotData
        // at about 250 ms, and an event at 300 ms schedules the next one.
        if (!isSchedule) {
            isSchedule = true
            mainThreadHandler.postDelayed(sortRefreshTask, sortRefreshTime)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a hotStatusSub request that is still in flight, so its callback does not reach a
        // destroyed view.
        topicStatusSub?.unsubscribe()
        hotStatusSub?.unsubscribe()
    }
}
