/*
 * Keeps a list of stocks sorted and fresh while the screen is visible. loadData stores the list,
 * fills it from the application cache, sorts a copy for the view and then subscribes to quote
 * pushes. Each pushed StockEvent updates the matching stock in originStocks and queues one delayed
 * re-sort on the main thread through sortRefreshTask. The sort key is either the change ratio
 * (quoteSortType) or the price (priceStockSortType), chosen by currentType. Subscriptions are
 * built and disposed on the application's subscribe thread, and onUserInvisible tears down events,
 * subscriptions and queued refreshes.
 */
package com.sina.ggt.quote.quote.choicelist

import android.os.Handler
import android.support.v7.widget.RecyclerView
import com.nortevio.appframework.BasePresenter
import com.nortevio.logutil.Logger
import com.lorneza.data.Stock
import com.lorneza.data.type.MarketType
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandleGroup
import com.google.common.collect.Ordering
import com.sina.ggt.NBApplication
import com.sina.ggt.eventbus.KickEvent
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.eventbus.StockPermissionEvent
import com.sina.ggt.me.UserHelper
import com.sina.ggt.quote.QuoteSortType
import com.sina.ggt.quote.optional.OptionalStockComparator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

private const val TAG = "ChoiceListPresenter"

class ChoiceListPresenter(model: ChoiceListModel, view: ChoiceListView) :
        BasePresenter<ChoiceListModel, ChoiceListView>(model, view) {
    /**
     * True while a sortRefreshTask is posted but has not yet run, so a burst of pushes queues only
     * one refresh.
     */
    private var isSchedule: Boolean = false
    /**
     * Holds the list passed to loadData by reference, so pushed quotes change the caller's Stock
     * objects in place.
     */
    private var originStocks: MutableList<Stock> = ArrayList()
    private var stockCombineSubscription: RequestHandleGroup? = null
    private var fdSocketdDelayCombineSubscription: RequestHandleGroup? = null
    /**
     * Reused buffer of Stock copies that gets sorted for the view; it is rebuilt only when the
     * size of originStocks changes.
     */
    private var copyStocks: MutableList<Stock> = ArrayList()
    private val mainThreadHandler = Handler()
    private var marketType: MarketType? = null
    private var quoteSortType: QuoteSortType = QuoteSortType.Normal
    var priceStockSortType: QuoteSortType = QuoteSortType.Normal//当前品种价格升降
    var currentType: String = "rise" //是跟涨跌排序还是跟价格排序
    private val priceType = "price"
    private val riseType = "rise"
    private val sortTimeDelt: Int = 250
    /**
     * Grows by 250 on each scheduled refresh up to 750 and is never reset here, so the first
     * refresh waits 500 ms and later ones wait 750 ms.
     */
    private var sortRefreshTime: Long = sortTimeDelt.toLong()
    /**
     * Runs on the main thread and clears isSchedule first so the next push can queue another
     * refresh; it always re-sorts the latest originStocks.
     */
    private var sortRefreshTask: Runnable = Runnable {
        Logger.debug(TAG, "sortRefreshTask-------${marketType}")
        isSchedule = false
        view.refreshStocks(sortData(copy(originStocks)))

    }

    override fun onUserVisible() {
        super.onUserVisible()
        subscribeFDZQStocks()
        registerEventBus()
    }

    /**
     * Disposal of the old groups is posted before the new ones are built. HK users without Level 2
     * get static and delayed batches for the whole list; everyone else gets real-time quotes for
     * the rows chosen by getNeedSubStocks. Nothing happens while the screen is not user-visible.
     */
    fun subscribeFDZQStocks() {
        if (isUserVisible) {
            Logger.debug(TAG, "subscribeFDZQStocks")
            NBApplication.instance.subscribeThreadWrapper.post {
                stockCombineSubscription?.takeIf { !it.isDisposed }?.disposeAll()
                fdSocketdDelayCombineSubscription?.takeIf { !it.isDisposed }?.disposeAll()
            }
            if (isHk()) {
                if (UserHelper.getInstance().isLevel2) {
                    subscribeStocksNomal()
                } else {
                    subscribeStocksNomalOrDelay(originStocks)
                }
            } else {
                subscribeStocksNomal()
            }
        }
    }

    private fun subscribeStocksNomal() {
        var needSubStocks = getNeedSubStocks()
        NBApplication.instance.subscribeThreadWrapper.post {
            stockCombineSubscription = QuoteRequests.buildRealtimeBatch(needSubStocks)
        }

    }

    private fun subscribeStocksNomalOrDelay(list: MutableList<Stock>?) {
        if (list == null) return
        // The first 20 stocks get a static batch and the rest a delayed batch; for example, 35
        // stocks split into indices 0 to 19 static and 20 to 34 delayed.
        if (list.size > 20) {
            NBApplication.instance.subscribeThreadWrapper.post {
                // subList is a view backed by list, so each slice is copied into a new ArrayList
                // before it is handed to the request.
                stockCombineSubscription = QuoteRequests.buildStaticBatch(ArrayList(list.subList(0, 20)))
                fdSocketdDelayCombineSubscription = QuoteRequests.buildDelayedBatch(ArrayList(list.subList(20, list.size)))
            }

        } else {
            NBApplication.instance.subscribeThreadWrapper.post {
                stockCombineSubscription = QuoteRequests.buildStaticBatch(list)
            }
        }
    }

    /**
     * A list of up to 30 rows is subscribed whole. A longer list subscribes only the visible rows,
     * or the first 30 when the layout has not yet reported visible positions.
     */
    private fun getNeedSubStocks(): MutableList<Stock> {
        var listDatas = view.getListDatas()
        Logger.debug(TAG, "getNeedSubStocks-----${listDatas.size}")
        if (listDatas.size <= 30) {
            return listDatas
        }
        val layoutManager = view.getLinearLayoutManager()

        val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        Logger.debug(TAG, "getNeedSubStocks$findFirstVisibleItemPosition-------${findLastVisibleItemPosition}")
        if (findFirstVisibleItemPosition == RecyclerView.NO_POSITION || findLastVisibleItemPosition == RecyclerView.NO_POSITION) {
            //订阅组件显示不全，订阅全部
            subscribeAllSingle()
            listDatas = ArrayList(listDatas.subList(0, 30))
            return listDatas
        }
        //订阅子View数据
        return ArrayList(listDatas.subList(findFirstVisibleItemPosition, if (findLastVisibleItemPosition + 1 > listDatas.size) findLastVisibleItemPosition else findLastVisibleItemPosition + 1))
    }

    private fun subscribeAllSingle() {
        NBApplication.instance.subscribeThreadWrapper.post { fdSocketdDelayCombineSubscription = QuoteRequests.buildStaticBatch(originStocks) }
    }


    /**
     * Disposes on the subscribe thread; a null or already disposed group is ignored.
     */
    private fun unSubscribeQuotation(l1: RequestHandleGroup?) {
        if (l1 != null && !l1.isDisposed) {
            NBApplication.from().subscribeThreadWrapper.post {
                l1.disposeAll()
            }
        }
    }

    private fun registerEventBus() {
        // Guarded because onUserVisible can run more than once, and EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }


    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {

        Logger.debug(TAG, "onStockEvent${marketType}----${stockEvent.stock.name}")
        // Matches by marketCode and copies the pushed fields into the first match only. The view
        // is not touched here; it changes on the next scheduled refresh.
        for (stock in originStocks) {
            if (stock.marketCode == stockEvent.stock.marketCode) {
                stock.copy(stockEvent.stock)
                break
            }
        }
        //推送的数据太快，需要减少排序和更新的频率
        scheduleSortRefresh()


    }

    @Subscribe
    fun onKickOut(kickoutEvent: KickEvent) {
        // Rebuilds the subscriptions after a kick; for HK the view is also notified, on the main
        // thread.
        subscribeFDZQStocks()
        if (isHk())
            mainThreadHandler.post {
                view.kickEventChange()
            }

    }

    fun isHk(): Boolean {
        return (marketType == MarketType.HK)
    }

    //权限变更事件
    @Subscribe
    fun onUserStockPermissionEvent(stockPermission: StockPermissionEvent) {
        // An upgrade to Level 2 rebuilds the subscriptions, real-time for HK, and notifies the
        // view. In any other case the subscriptions stay as they are and the presenter calls
        // view.gotoLevel2.
        if (UserHelper.getInstance().isLevel2) {
            subscribeFDZQStocks()
            if (isHk())
                mainThreadHandler.post {
                    view.kickEventChange()
                }
        } else {
            view.gotoLevel2()
        }
    }


    /**
     * Pushes that arrive while a refresh is queued are covered by that refresh, because the task
     * reads originStocks only when it runs.
     */
    private fun scheduleSortRefresh() {
        if (!isSchedule) {
            isSchedule = true
            mainThreadHandler.postDelayed(sortRefreshTask, getSortRefreshTime())
        }
    }

    /**
     * When the sizes match, the buffer is refilled in place, preferring the application's cached
     * Stock over the list entry. Otherwise a new buffer of fresh Stock objects is built from the
     * list alone. The view never gets the buffer itself, since sortData returns a sorted copy of
     * it.
     */
    private fun copy(list: List<Stock>?): MutableList<Stock> {
        if (list == null) return ArrayList()
        if (copyStocks.size == list.size) {
            list.indices.forEach { copyStocks[it].copy(NBApplication.instance.getStock(list[it]) ?: list[it]) }
            return copyStocks
        } else {
            copyStocks = ArrayList()
            (0 until list.size).forEach {
                val stock = Stock()
                stock.copy(list[it])
                copyStocks.add(stock)
            }
            return copyStocks
        }


    }


    private fun getSortRefreshTime(): Long {
        if (sortRefreshTime < sortTimeDelt * 3) {
            sortRefreshTime += sortTimeDelt
        }
        return sortRefreshTime
    }

    /**
     * Moves the ratio order one step on from the given type (Normal to HighDown to DownHigh and
     * back to Normal), makes the ratio the active sort key and redraws the list.
     */
    fun checkRaiseAndDownPriceLabel(quoteSortType: QuoteSortType) {
        if (originStocks != null) {
            when (quoteSortType) {
                QuoteSortType.Normal -> {
                    this.quoteSortType = QuoteSortType.HighDown
                }
                QuoteSortType.HighDown -> {
                    this.quoteSortType = QuoteSortType.DownHigh
                }
                QuoteSortType.DownHigh -> {
                    this.quoteSortType = QuoteSortType.Normal
                }

            }

            view.updateViewPageFragmentTitleBarState(this.quoteSortType)
            updateStockDatas(this.quoteSortType)

        }
    }

    private fun updateStockDatas(type: QuoteSortType) {
        updateLabel(type)
        setCurrentSortType(riseType)
        view.updateViewPageFragmentTitleBarState(type)
        view.refreshStocks(sortData(copy(originStocks)))

    }

    /**
     * Removing callbacks with a null token drops every pending callback on this handler, including
     * a queued sortRefreshTask, so isSchedule is cleared along with them.
     */
    private fun removeHandlerMessages() {
        isSchedule = false
        mainThreadHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Mirrors onUserVisible: it stops events, disposes both subscription groups and cancels queued
     * refreshes before the base unsubscribe.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        unRigesterEventBus()
        unSubscribeQuotation(stockCombineSubscription)
        unSubscribeQuotation(fdSocketdDelayCombineSubscription)
        removeHandlerMessages()
        this.unsubscribe()
    }

    private fun unRigesterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Replaces the list, fills it from the cache, shows it in the last chosen order (price or
     * ratio) and then subscribes; an empty list only shows the empty state.
     */
    fun loadData(stocklist: MutableList<Stock>) {

        originStocks = stocklist
        if (originStocks.isNotEmpty()) {
            updateStockFromCache(originStocks)
            //首次展示的数据应该与当前ListView的排序方式保持一致
            if (currentType == priceType) {
                updatePriceStockDatas(priceStockSortType)
            } else
                updateStockDatas(quoteSortType)
            subscribeFDZQStocks()
        } else {
            view.showEmpty()
        }

    }

    private fun updateStockFromCache(list: MutableList<Stock>?) {
        list?.forEach {
            var stock = NBApplication.instance.getStock(it)
            if (stock != null)
                it.copy(stock)
        }
    }

    fun setMarketType(marketType: MarketType) {
        this.marketType = marketType
    }

    /**
     * Same three-step cycle as checkRaiseAndDownPriceLabel, applied to the price order, which then
     * becomes the active sort key.
     */
    fun checkPriceLabel(priceStockSortType: QuoteSortType) {
        when (priceStockSortType) {
            QuoteSortType.Normal -> {
                this.priceStockSortType = QuoteSortType.HighDown
            }
            QuoteSortType.HighDown -> {
                this.priceStockSortType = QuoteSortType.DownHigh
            }
            QuoteSortType.DownHigh -> {
                this.priceStockSortType = QuoteSortType.Normal
            }

        }
        updatePriceStockDatas(this.priceStockSortType)
    }

    private fun setCurrentSortType(currentType: String) {
        this.currentType = currentType
    }

    private fun updatePriceStockDatas(type: QuoteSortType) {
        updatePriceLabel(type)
        setCurrentSortType(priceType)
        view.updateStockListHeadPriceState(type)
        view.refreshStocks(sortData(copy(originStocks)))
    }

    private fun updatePriceLabel(priceStockSortType: QuoteSortType) {
        this.priceStockSortType = priceStockSortType
    }

    /**
     * Sorts by price or by change ratio according to currentType, then re-sorts with
     * QuationStickBottom. Guava's sortedCopy is stable, so the second ordering wins and the first
     * key orders its ties.
     */
    private fun sortData(list: MutableList<Stock>?): MutableList<Stock> {
        if (list == null) {
            return ArrayList()
        } else {
            var list1: MutableList<Stock>
            //要根据当前额展示类型进行排序（按照价格或者涨跌比例）
            if (currentType == priceType) {
                list1 = Ordering.from(OptionalStockComparator.priceComparatorStock(priceStockSortType)).sortedCopy(list)
            } else
                list1 = Ordering.from(OptionalStockComparator.UpDownPercentComparatorStock(quoteSortType)).sortedCopy(list)

            return Ordering.from(OptionalStockComparator.QuationStickBottom()).sortedCopy(list1)
        }
    }

    private fun updateLabel(quoteSortType: QuoteSortType) {
        this.quoteSortType = quoteSortType
    }

}
