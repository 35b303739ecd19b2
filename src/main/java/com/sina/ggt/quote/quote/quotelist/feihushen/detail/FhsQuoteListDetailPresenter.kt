/*
 * Presents one industry's stock list. It loads the first 50 stocks through the model, hands them
 * to the view, then opens live quote subscriptions and listens on EventBus while the page is
 * visible. onUserVisible either loads or resubscribes, and onUserInvisible tears down the load,
 * quote groups, pending redraws and bus registration. A StockEvent updates the matching stock in
 * place and schedules a view redraw through a 1.2 s debounce. For HKEX users without level-2
 * permission, the first 20 stocks get static quotes and the rest get delayed ones. industry must
 * be set before any load, because loadData and isHK read it.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import android.os.Handler
import com.nortevio.appframework.BasePresenter
import com.nortevio.logutil.Logger
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandleGroup
import com.sina.ggt.NBApplication
import com.sina.ggt.eventbus.KickEvent
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.eventbus.StockPermissionEvent
import com.sina.ggt.me.UserHelper
import com.sina.ggt.quote.QuoteSortType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

class FhsQuoteListDetailPresenter constructor(model: FhsQuoteListDetailModel,
                                              view: FhsQuoteListDetailView) :
        BasePresenter<FhsQuoteListDetailModel, FhsQuoteListDetailView>(model, view) {
    /**
     * A null value means nothing has loaded yet; onUserVisible uses that to choose between a full
     * load and a resubscribe.
     */
    var stocks: List<Stock>? = null
    private var stockCombineSubscription: RequestHandleGroup? = null
    /**
     * Only the delayed path for more than 20 non-level-2 HK stocks assigns this group.
     */
    private var fdSocketdDelayCombineSubscription: RequestHandleGroup? = null

    lateinit var industry: Industry
    /**
     * True while a debounced redraw is pending, so further events don't queue another one.
     */
    private var isScheduleRefresh = false
    private var scheduleRefreshTime: Int = 0
    /**
     * Holds the in-flight model load so a new load or hiding the page can cancel it.
     */
    private var subscribe: rx.Subscription? = null
    private var handler = Handler()
    /**
     * Volatile because blocks posted to the subscribe thread read it after the page may have been
     * hidden.
     */
    @Volatile
    private var isUserVisible = false

    private val refreshTimeDelt = 250
    private val TAG = "DetailPresenter"

    private var scheduleRefreshTask: Runnable = Runnable { Logger.debug(TAG, "scheduleRefreshTask-----") }
    private var quoteSortType = QuoteSortType.HighDown

    override fun onUserVisible() {
        super.onUserVisible()
        isUserVisible = true
        if(stocks==null){
            // The first display triggers a full load with the progress indicator, not a
            // pull-to-refresh.
            loadData(false)
        }else{
            registerEventBus()
            unSubscribeQuotation(stockCombineSubscription)
            unSubscribeQuotation(fdSocketdDelayCombineSubscription)
            // Posted after the disposals above. The visibility check is repeated because the page
            // may be hidden before this block runs.
            NBApplication.from().subscribeThreadWrapper.post {
                if (!isDestroy && isUserVisible) {
                    if (isHK) {
                        if (UserHelper.getInstance().isLevel2) {
                            subscribeStocksNomal(stocks)
                        } else {
                            subscribeStocksNomalOrDelay(stocks)
                        }
                    } else {
                        subscribeStocksNomal(stocks)
                    }
                }
            }
        }
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        isUserVisible = false
        unRigesterEventBus()
        // Cancels any pending redraw and clears its flag, so the next event after reappearing can
        // schedule again.
        removeHandlerMessages()
        unsubscribe(subscribe)
        unSubscribeQuotation(stockCombineSubscription)
        unSubscribeQuotation(fdSocketdDelayCombineSubscription)
        view.resetViewState()
    }

    private fun removeHandlerMessages() {
        handler.removeCallbacksAndMessages(null)
        isScheduleRefresh = false
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    private fun unRigesterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        Logger.debug(TAG, "onStockEvent")
        if (stocks != null) {
            // takeWhile serves as a loop that stops at the first stock with a matching marketCode
            // by returning false. Only that one stock is updated, and the returned list is
            // discarded.
            stocks?.takeWhile {
                if (it.marketCode == stockEvent.stock.marketCode) {
                    it.copy(stockEvent.stock)
                    schduleRefresh()
                    false
                } else {
                    true
                }
            }
        }
    }

    private fun schduleRefresh() {
        // Debounces redraws. Events at 0, 300 and 900 ms produce a single dynamicUpdate at about
        // 1200 ms.
        if (!isScheduleRefresh) {
            isScheduleRefresh = true
            /**
             * 先简单处理，传统刷新方法
             */
            handler.postDelayed({
                Logger.debug(TAG, "scheduleRefreshTask-----")
                isScheduleRefresh = false
                view.dynamicUpdate()
            }, 1200L)
        }
    }

    private fun getScheduleRefreshTime(): Int {
        if (getScheduleRefreshTime() < refreshTimeDelt * 4)
            scheduleRefreshTime += refreshTimeDelt
        return scheduleRefreshTime
    }

    //region stocks quotation related logic
    private fun subscribeFDZQStocks() {
        unSubscribeQuotation(stockCombineSubscription)
        unSubscribeQuotation(fdSocketdDelayCombineSubscription)
        NBApplication.from().subscribeThreadWrapper.post {
            if (!isDestroy) {
                if (isHK) {
                    if (UserHelper.getInstance().isLevel2) {
                        subscribeStocksNomal(stocks)
                    } else {
                        subscribeStocksNomalOrDelay(stocks)
                    }
                } else {
                    subscribeStocksNomal(stocks)
                }
            }
        }
    }

    /**
     * Requests realtime quotes for the whole list in one batch, replacing the stored group
     * reference.
     */
    fun subscribeStocksNomal(stocks: List<Stock>?) {
        if (stocks != null) {
            stockCombineSubscription = QuoteRequests.buildRealtimeBatch(stocks)
        }
    }

    fun subscribeStocksNomalOrDelay(stocks: List<Stock>?) {
        if (stocks != null) {
            // With 50 stocks, indices 0–19 get a static batch and 20–49 a delayed batch. With 20
            // or fewer, every stock is static and the delayed field is left as it was. subList is
            // a view, so each slice is copied into a new ArrayList.
            if (stocks.size > 20) {
                stockCombineSubscription = QuoteRequests.buildStaticBatch(ArrayList(stocks.subList(0, 20)))
                fdSocketdDelayCombineSubscription = QuoteRequests.buildDelayedBatch(ArrayList(stocks.subList(20, stocks.size)))
            } else {
                stockCombineSubscription = QuoteRequests.buildStaticBatch(stocks)
            }
        }
    }

    private fun unSubscribeQuotation(combineSubscription: RequestHandleGroup?) {
        // Skipped for null or already-disposed groups. Otherwise the disposal runs on the
        // subscribe thread, the same thread that creates subscriptions.
        if (combineSubscription != null && !combineSubscription.isDisposed) {
            NBApplication.from().subscribeThreadWrapper.post { combineSubscription.disposeAll() }
        }
    }

    @Subscribe
    fun onKickOut(kickoutEvent: KickEvent) {
        // A kick-out reloads the list, and for HK the footer check is posted to the main-thread
        // handler.
        refreshData()
        if (isHK) {
            handler.post { view.checkFootView() }
        }
    }

    val isHK: Boolean
        get() {
            return industry.exchange=="HKEX"
        }

    @Subscribe
    fun onUserStockPermissionEvent(stockPermission: StockPermissionEvent) {
        // With level-2 permission the list reloads with full quotes; without it, the view is sent
        // to the level-2 screen.
        if (UserHelper.getInstance().isLevel2) {
            refreshData()
            if (isHK) handler.post { view.checkFootView() }
        } else {
            view.gotoLevel2()
        }
    }


    //endregion

    //region data for listview
    private fun loadData(isRefresh: Boolean) {
        // Only first loads show progress; refreshes end through finishRefreshing instead.
        if (!isRefresh) view.showProgress()
        // Cancels an earlier load so its late result can't overwrite this one.
        unsubscribe(subscribe)
        // Always fetches the first page, start 0 and limit 50.
        subscribe = model.loadData(industry,0,50)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<List<Stock>>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable?) {
                        view.showError()
                    }

                    override fun onNext(list: List<Stock>?) {
                        // An empty list shows the empty state and leaves stocks unchanged. A null
                        // list goes to the else branch and sets stocks to null.
                        if (list?.isEmpty() == true) {
                            view.showEmpty()
                        } else {
                            this@FhsQuoteListDetailPresenter.stocks = list
                            view.refreshStockList(list)
                            // The bus is registered only once a list exists for StockEvents to
                            // update.
                            registerEventBus()
                            unSubscribeQuotation(stockCombineSubscription)
                            unSubscribeQuotation(fdSocketdDelayCombineSubscription)
                            NBApplication.from().subscribeThreadWrapper.post {
                                if (!isDestroy && isUserVisible) {
                                    if (isHK) {
                                        if (UserHelper.getInstance().isLevel2) {
                                            subscribeStocksNomal(stocks)
                                        } else {
                                            subscribeStocksNomalOrDelay(stocks)
                                        }
                                    } else {
                                        subscribeStocksNomal(stocks)
                                    }
                                }
                            }
                            if (isRefresh) view.finishRefreshing()
                        }
                    }
                })

    }

    private fun unsubscribe(subscription: rx.Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }



    fun checkRaiseAndDownPriceLabel(quoteSortType: QuoteSortType) {
        if (stocks != null) {
            // The argument is the sort being left, so HighDown switches to DownHigh and the
            // reverse. Any other value keeps the current order. Nothing happens before the first
            // load.
            when (quoteSortType) {
                QuoteSortType.HighDown -> this.quoteSortType = QuoteSortType.DownHigh
                QuoteSortType.DownHigh -> this.quoteSortType = QuoteSortType.HighDown
                else -> {
                }
            }
            view.updateViewPageFragmentTitleBarState(this.quoteSortType)
            updateStockDatas()
        }
    }

    private fun updateStockDatas() {
        unRigesterEventBus()
        removeHandlerMessages()
        unSubscribeQuotation(stockCombineSubscription)
        unSubscribeQuotation(fdSocketdDelayCombineSubscription)
        // Sends "1" for HighDown and "0" otherwise to the industry before reloading with progress.
        industry.setUpDown(if (quoteSortType == QuoteSortType.HighDown) 1.toString() else 0.toString())
        loadData(false)
    }

    fun refreshData() {
        // Tears down events, redraws and quote groups before loadData(true), so nothing still
        // targets the old list.
        unRigesterEventBus()
        removeHandlerMessages()
        unSubscribeQuotation(stockCombineSubscription)
        unSubscribeQuotation(fdSocketdDelayCombineSubscription)
        loadData(true)
    }
    //endregion


}
