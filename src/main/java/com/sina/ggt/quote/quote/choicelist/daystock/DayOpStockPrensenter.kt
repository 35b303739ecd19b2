/*
 * Loads one day's CN and US stock lists over HTTP, splits them into per-market lists, refreshes
 * them from the app-wide stock cache, and keeps live quote subscriptions open while the page is
 * visible. getStockData chains the CN request before the US one. The CN handler clears and refills
 * the shared lists, and the US handler finishes them, opens the quote subscriptions and shows the
 * page. Quote pushes arrive as StockEvent through EventBus, update the matching stock objects in
 * place, and are batched into at most one view refresh per second. onUserVisible and
 * onUserInvisible open and close the subscriptions and EventBus registration as a pair.
 */
package com.sina.ggt.quote.quote.choicelist.daystock

import android.os.Handler
import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.RxModel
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
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.utils.StockUtils
import com.sina.ggt.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DayOpStockPrensenter
constructor(model: RxModel, view: DayOpStockFragment) : BasePresenter<RxModel, DayOpStockFragment>(model, view) {
    // Its size decides whether becoming visible reloads everything or only resubscribes.
    private var aLLStocksList = mutableListOf<Stock>()
    private var usStocksList = mutableListOf<Stock>()
    private var cnStocksList = mutableListOf<Stock>()
    // Gets every US stock plus the CN stocks that fail StockUtils.isHsNotHGT, while sinaStocks
    // gets the CN stocks that pass it; subscribeFDZQStocks gives each list its own quote channel.
    private val fdStocks = arrayListOf<Stock>()
    private val sinaStocks = arrayListOf<Stock>()

    private var subscription: Subscription? = null
    private var stockOriginCombineSubscription: RequestHandleGroup? = null
    private var dataSub: rx.Subscription? = null
    // Makes view.showContent run at most once for this presenter.
    private var showContent = true
    // While a refresh is pending this stays true, so further events do not post another runnable;
    // for example, 30 events within one second give a single redraw, after which the runnable
    // clears the flag.
    private var isPosting = false
    private val handler = Handler()
    private val runnable = Runnable {
        view.showUsData(usStocksList)
        view.showCnData(cnStocksList)
        isPosting = false
    }

    /**
     * 用户可见，注册EventBus事件
     */
    override fun onUserVisible() {
        super.onUserVisible()
        // An empty list means the first visit or a load that produced nothing, so fetch; otherwise
        // reuse the data and only reopen the subscriptions that onUserInvisible closed.
        if(aLLStocksList.size <= 0){
            getStockData()
        }else{
            subscribeFDZQStocks()
        }
        registerEventBus()
    }


    fun getStockData() {
        val observableUs = HttpApiFactory.getXltgStockApi().getDayStockData("US")
        val observableCn = HttpApiFactory.getXltgStockApi().getDayStockData("CN")

        // Cancels any earlier chain still in flight, so two loads never append into the same
        // lists.
        dataSub?.unsubscribe()
        // CN data is loaded first, then the US request is chained after it
        dataSub = observableCn.observeOn(AndroidSchedulers.mainThread()).doOnNext { result: Result<List<Stock>>? ->
            if (null == result) {
                return@doOnNext
            }
            if (result.isSuccess) {
                resetList()
                // A null payload becomes an empty list.
                screeningCnData(result.data as ArrayList<Stock>? ?: ArrayList())

            } else {
                ToastUtils.show(result.message)
            }
        }.observeOn(Schedulers.io()).flatMap {
            return@flatMap observableUs
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : NBSubscriber<Result<List<Stock>>?>() {
            override fun onNext(result: Result<List<Stock>>?) {
                if (null == result) {
                    return
                }
                if (result.isSuccess) {
                    screeningUsData(result.data as ArrayList<Stock>? ?: ArrayList())
                } else {
                    ToastUtils.show(result.message)
                }
            }
        })
    }

    private fun resetList() {
        aLLStocksList.clear()
        usStocksList.clear()
        cnStocksList.clear()
        fdStocks.clear()
        sinaStocks.clear()
    }

    private fun screeningCnData(list: ArrayList<Stock>) {
        for (index in 0 until list.size) {
            val stock = list[index]
            if (StockUtils.isHsNotHGT(stock)) {
                sinaStocks.add(stock)
            } else {
                fdStocks.add(stock)
            }
            cnStocksList.add(stock)
            aLLStocksList.add(stock)
            updateStocksFromAppCache(cnStocksList)
        }
        view.showCnData(cnStocksList)
    }


    private fun screeningUsData(list: ArrayList<Stock>) {
        for (index in 0 until list.size) {
            val stock = list[index]
            fdStocks.add(stock)
            usStocksList.add(stock)
            aLLStocksList.add(stock)
            updateStocksFromAppCache(usStocksList)
        }
        // Subscribing only after US data arrives means both fdStocks and sinaStocks are complete.
        subscribeFDZQStocks()
        view.showUsData(usStocksList)

        showContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataSub?.unsubscribe()
    }

    /**
     * 显示内容页
     */
    fun showContent() {
        if (showContent) {
            showContent = false

            view.showContent()
        }
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        // Matches by marketCode and copies into the existing object, so lists already handed to
        // the view see the new values; only the first match is updated.
        for (stock in usStocksList) {
            if (stock.marketCode == stockEvent.stock.marketCode) {
                stock.copy(stockEvent.stock)
                break
            }
        }
        for (stock in cnStocksList) {
            if (stock.marketCode == stockEvent.stock.marketCode) {
                stock.copy(stockEvent.stock)
                break
            }
        }
        delayNotifyChanged()
    }

    fun delayNotifyChanged(){
        if (!isPosting){
            isPosting = true
            handler.postDelayed(runnable, 1000)
        }
    }

    private fun unRigesterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun registerEventBus() {
        // EventBus rejects registering the same subscriber twice, and onUserVisible can run
        // repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // Overwrites each stock with its cached copy but restores isTop, isFromSina and market, which
    // come from the list response and must survive the copy.
    private fun updateStocksFromAppCache(list: List<Stock>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        for (index in 0..list.size - 1) {
            val stock = list[index]
            val isTop = stock.isTop
            val isFromSina = stock.isFromSina
            val market = stock.market
            val stockFromCache = NBApplication.from().getStock(stock)
            if (stockFromCache != null) {
                stock.copy(stockFromCache)
                stock.isFromSina = isFromSina
                stock.market = market
                stock.isTop = isTop
            }
        }
    }

    fun subscribeFDZQStocks() {
        // Both old subscriptions are dropped first, so repeated calls do not stack quote streams.
        unSubscribeQuotation(stockOriginCombineSubscription)
        unSubscribeQuotation(subscription)
        if (!sinaStocks.isEmpty()) {
            subscribeSinaQuotation(sinaStocks)
        }

        if (fdStocks.isEmpty()) {
            return
        }
        subscribeOringinStocksNomal(fdStocks)
    }

    private fun subscribeSinaQuotation(list: List<Stock>?) {
        if (list == null || list.isEmpty()) return

        // Quotes are keyed by lower-cased marketCode, spread as varargs into the subscription.
        val stockList = Collections2.transform(list, Function<Stock?, String?> { it?.marketCode?.toLowerCase() })
        unSubscribeQuotation(subscription)
        subscription = QuotationSubscriptions.plainSubscription(*stockList.toTypedArray())
    }

    override fun onUserInvisible() {
        super.onUserInvisible()

        unSubscribeQuotation(stockOriginCombineSubscription)

        unSubscribeQuotation(subscription)
        unsubscribe()
        unRigesterEventBus()
    }

    private fun unSubscribeQuotation(combineSubscription: RequestHandleGroup?) {
        if (combineSubscription != null && !combineSubscription.isDisposed) {
            // Disposal is posted to the same thread wrapper that builds the batch in
            // subscribeOringinStocksNomal.
            NBApplication.from().subscribeThreadWrapper.post { combineSubscription.disposeAll() }
        }
    }

    private fun unSubscribeQuotation(quotationSubscription: Subscription?) {
        quotationSubscription?.unsubscribe()
    }

    private fun subscribeOringinStocksNomal(list: List<Stock>?) {
        NBApplication.instance.subscribeThreadWrapper.post {
            // Visibility is checked when the posted task runs, so a build queued just before the
            // page was hidden is skipped.
            if (list != null && !list.isEmpty() && isUserVisible()) {
                stockOriginCombineSubscription = QuoteRequests.buildRealtimeBatch(list)
            }
        }
    }
}
