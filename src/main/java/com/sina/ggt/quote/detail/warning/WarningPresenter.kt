/*
 * Drives a stock-detail price-alert screen. On becoming visible it loads the user's saved alerts
 * for the view's stock, picks one live quote feed from the stock's market code and market, and
 * registers on EventBus so matching pushes reach the view. On becoming invisible it cancels the
 * pending update, unregisters, and releases every feed. Stock pushes are coalesced through a 500
 * ms delayed runnable guarded by isPosting, while index pushes are posted to the handler at once.
 * Saving compares four new rules with the loaded ones and zips the resulting add, update, delete
 * or no-op calls into one success flag.
 */
package com.sina.ggt.quote.detail.warning

import android.os.Handler
import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.RxModel
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions
import com.nortevio.ngt.quotation.socket.Subscription
import com.lorneza.data.Stock
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandleGroup
import com.sina.ggt.NBApplication
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.eventbus.HkindexEvent
import com.sina.ggt.eventbus.QuotationEvent
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.eventbus.UsindexEvent
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.Warning
import com.sina.ggt.ktx.WARNING_PLATFORM
import com.sina.ggt.me.UserHelper
import com.sina.ggt.utils.StockUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * View控制及逻辑
 */
class WarningPresenter(model: RxModel, view: WarningView): BasePresenter<RxModel, WarningView>(model, view) {
    /**
     * Filled only on the subscribeFdStock path and released through the RequestHandleGroup
     * overload of unSubscribeQuotation.
     */
    private var fdSocketCombineSubscription: RequestHandleGroup? = null
    private var subscription: Subscription? = null
    private var fhsIndexSubscribe: Subscription? = null
    /**
     * Every event handler matches pushes against this stock's marketCode or symbol, so it must be
     * set before subscribing.
     */
    private var stock: Stock? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so the
     * runnable and index updates run there.
     */
    private val handler = Handler()
    /**
     * True while a delayed refresh is pending; the runnable and onUserInvisible reset it so later
     * pushes can schedule again.
     */
    private var isPosting = false
    /**
     * Read inside a runnable that subscribeThreadWrapper runs on another thread.
     */
    @Volatile
    private var isUserVisible = false
    private val hkIndexMarket = "HKINDEX"
    private val usIndexMarket = "USINDEX"
    //开始时间
    private val startTime: Long = System.currentTimeMillis() / 1000
    //结束时间
    private val endTime: Long = startTime + 180*24*3600
    //发布频率
    private val freq = 24
    //相同消息间隔 秒
    private val interval = 3600
    /**
     * Lowercased market codes that get the index feed and updateHSGTIndexData instead of the
     * per-stock feed.
     */
    private val hgtIndex by lazy {
        listOf("sh000001", "sz399001", "sz399006")
    }

    /**
     * Reads the latest stock from NBApplication at run time, so one run reflects every push that
     * arrived during the delay.
     */
    private val runnable = Runnable {
        val stock = NBApplication.instance.getStock(stock)
        view.updateStockData(stock)
        isPosting = false
    }

    /**
     * The stock is read first because the alert load and the subscriptions need it; old feeds are
     * dropped before new ones, and isUserVisible is set before subscribing because the posted
     * subscribe checks it.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        stock = view.getStock()
        getSingleWarning(stock)
        unSubscribeAll()
        isUserVisible = true
        subscribeFdAndIndex()
        EventBus.getDefault().register(this)
    }

    private fun unSubscribeAll(){
        unSubscribeIndex()
        unSubscribeQuotation(fdSocketCombineSubscription)
        unSubscribeQuotation(subscription)
    }

    /**
     * Routing examples: marketCode "SH000001" lowercases into hgtIndex and takes the index feed;
     * market "USINDEX" subscribes the lowercased symbol; "HKINDEX" subscribes the symbol as given;
     * anything else, including a null stock, falls through to subscribeQuotation.
     */
    private fun subscribeFdAndIndex() {
        val marketCode = stock?.marketCode?.lowercase()
        if (marketCode != null && hgtIndex.contains(marketCode)) {
            subScribeHSGTIndex(stock?.marketCode?.lowercase())
        } else {
            val market = stock?.market
            //若为美股指数
            if (market == usIndexMarket) {
                subscribeUsIndex(stock?.symbol?.lowercase() ?: "")
            } else if (market == hkIndexMarket) {
                subscribeHkIndex(stock?.symbol ?: "")
            } else {
                subscribeQuotation(stock)
            }
        }
    }

    /**
     * Maps index markets to the exchange names sent to the alert API: "HKINDEX" becomes "HKSE",
     * "USINDEX" becomes "NASDAQ", "hk" becomes "HK", and a null stock or market gives null.
     */
    private fun exchangeMarket(stock: Stock?): String?{
        val market = when (stock?.market) {
            hkIndexMarket -> "HKSE"
            usIndexMarket -> "NASDAQ"
            else -> stock?.market?.uppercase()
        }
        return market
    }

    /**
     * Removing the runnable and resetting isPosting together keeps delayNotifyChanged able to
     * schedule again after the next onUserVisible.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        isUserVisible = false
        handler.removeCallbacks(runnable)
        isPosting = false
        EventBus.getDefault().unregister(this)
        unSubscribeQuotation(fdSocketCombineSubscription)
        unSubscribeQuotation(subscription)
        unSubscribeIndex()
    }

    /**
     * A null stock subscribes nothing; stocks that isHsNotHGT accepts use the plain quotation
     * feed, all others the request-group feed.
     */
    private fun subscribeQuotation(stock: Stock?){
        this.stock = stock
        stock?.let { if (StockUtils.isHsNotHGT(stock)) subscribeSiNaQuotation(it) else subscribeFdStock(it) }
    }

    /**
     * An empty rule makes no network call and emits one blank Result, so the zip in
     * saveOrUpdateWarning still gets an item for this slot.
     */
    private fun getAddWarningApi(stock: Stock?, warning: Warning): Observable<Result<Any>> {
        return if (warning.rule.isNullOrEmpty()) Observable.just(
            Result<Any>()
        ) else HttpApiFactory.getXlggMessageApi()
            .addWarning(
                WARNING_PLATFORM,
                UserHelper.getInstance().userId,
                warning.ruleId,
                exchangeMarket(stock), stock?.code, stock?.exchange, stock?.name, warning.rule,
                freq, interval, startTime, endTime
            )
    }

    /**
     * Previous rule set and new rule empty: delete by the new ruleId. Both set but different:
     * update. Equal: blank Result with no call. No previous rule, or an empty one: defer to
     * getAddWarningApi.
     */
    private fun getWarningApi(
        stock: Stock?,
        warning: Warning?,
        newsWarning: Warning
    ): Observable<Result<Any>> {
        //已经提交过条件
        if (warning != null && !warning.rule.isNullOrEmpty()){
            //新条件为空, 删除预警
            if (newsWarning.rule.isNullOrEmpty()){
                return HttpApiFactory.getXlggMessageApi()
                    .deleteWarning(
                        WARNING_PLATFORM,
                        UserHelper.getInstance().userId,
                        newsWarning.ruleId
                    )
            }
            if (warning.rule != newsWarning.rule) {
                return HttpApiFactory.getXlggMessageApi()
                    .updateWarning(
                        WARNING_PLATFORM,
                        UserHelper.getInstance().userId,
                        newsWarning.ruleId,
                        exchangeMarket(stock), stock?.code, stock?.exchange, stock?.name, newsWarning.rule,
                        freq, interval, startTime, endTime
                    )
            }
            return Observable.just(Result())
        } else {
            //之前未设置过开关条件, 直接调添加接口
            return getAddWarningApi(stock, newsWarning)
        }
    }

    /**
     * 新建或者修改预警消息
     */
    fun saveOrUpdateWarning(stock: Stock, originalWarningList: List<Warning>, newsWarningList: List<Warning>) {
        // newsWarningList must hold at least four entries or indexing throws; each slot is matched
        // to the first original warning with the same ruleId.
        val warningIssue1 = getWarningApi(
            stock, originalWarningList.firstOrNull { it.ruleId == newsWarningList[0].ruleId },
            newsWarningList[0]
        )
        val warningIssue2 = getWarningApi(
            stock, originalWarningList.firstOrNull { it.ruleId == newsWarningList[1].ruleId },
            newsWarningList[1]
        )
        val warningIssue3 = getWarningApi(
            stock, originalWarningList.firstOrNull { it.ruleId == newsWarningList[2].ruleId },
            newsWarningList[2]
        )
        val warningIssue4 = getWarningApi(
            stock, originalWarningList.firstOrNull { it.ruleId == newsWarningList[3].ruleId },
            newsWarningList[3]
        )
        // zip emits once all four calls have emitted, and the flag is true only if every Result
        // reports isSuccess.
        Observable.zip(
            warningIssue1,
            warningIssue2,
            warningIssue3,
            warningIssue4
        ) { result1: Result<Any>, result2: Result<Any>, result3: Result<Any>, result4: Result<Any> ->
            result1.isSuccess && result2.isSuccess && result3.isSuccess && result4.isSuccess
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NBSubscriber<Boolean>() {
                override fun onNext(aBoolean: Boolean) {
                    if (aBoolean) view.saveWarningSuccess() else view.saveWarningError()
                }

                // Any failing call ends the zip here, so the view gets one error however many
                // calls failed.
                override fun onError(e: NBException?) {
                    super.onError(e)
                    view.saveWarningError()
                }
            })
    }

    /**
     * 获取单个股票预警信息
     */
    private fun getSingleWarning(stock: Stock?) {
        // A non-success result is ignored, leaving the view's content hidden; only success calls
        // showContent and then passes the list.
        val market = exchangeMarket(stock)
        HttpApiFactory.getXlggMessageApi().getSingleWarning(
            UserHelper.getInstance().userId,
            market, stock?.code
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NBSubscriber<Result<List<Warning>>>() {
                override fun onNext(listResult: Result<List<Warning>>) {
                    if (listResult.isSuccess) {
                        view.showContent()
                        view.showSingleWarning(listResult.data)
                    }
                }
            })
    }

    /**
     * A null subscription is skipped, and the field keeps its reference after unsubscribing.
     */
    private fun unSubscribeQuotation(quotationSubscription: Subscription?) {
        quotationSubscription?.unsubscribe()
    }

    /**
     * 订阅沪深行情
     */
    private fun subscribeSiNaQuotation(stock: Stock) {
        val marketCode = stock.marketCode.lowercase()
        this.subscription = QuotationSubscriptions.plainSubscription(marketCode)
    }

    /**
     * 订阅个股行情
     */
    private fun subscribeFdStock(stock: Stock) {
        // Subscribing is posted to subscribeThreadWrapper; the check inside covers a presenter
        // hidden or destroyed before the post runs.
        NBApplication.from().subscribeThreadWrapper
            .post(Runnable {
                // The post runs later on another thread, so a presenter destroyed or hidden in
                // between must not subscribe.
                if (isDestroy() || !isUserVisible) {
                    return@Runnable
                }
                // Level-2 users always get realtime requests; other users get static requests for
                // Hong Kong exchange stocks and realtime for the rest.
                if (UserHelper.getInstance()
                        .isLevel2()) subscribeStockNormal(stock) else subscribeStockDelay(
                    stock
                )
            }
            )
    }

    private fun subscribeStockNormal(stock: Stock?) {
        stock?.let{
            fdSocketCombineSubscription = QuoteRequests.buildRealtimeRequests(it)
        }
    }

    private fun subscribeStockDelay(stock: Stock?) {
        stock?.let {
            fdSocketCombineSubscription =
                if (it.isHkExchange()) {
                    QuoteRequests.buildStaticRequests(it)
                } else {
                    QuoteRequests.buildRealtimeRequests(it)
                }
        }
    }

    /**
     * Already-disposed groups are skipped so disposeAll runs at most once for each group.
     */
    private fun unSubscribeQuotation(requestHandleGroup: RequestHandleGroup?) {
        if (requestHandleGroup != null && !requestHandleGroup.isDisposed) {
            requestHandleGroup.disposeAll()
        }
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        // Matching is case-insensitive on marketCode; a match only schedules a refresh, never
        // updates directly.
        if (stock?.marketCode.equals(stockEvent.stock.marketCode, ignoreCase = true)) {
            delayNotifyChanged()
        }
    }

    @Subscribe
    fun onUsIndexEvent(usIndexEvent: UsindexEvent) {
        if (stock?.symbol.equals(usIndexEvent.usIndex.code, ignoreCase = true)) {
            handler.post(Runnable { view.updateUsIndexData(usIndexEvent.usIndex) })
        }
    }

    @Subscribe
    fun onHkIndexEvent(hkIndexEvent: HkindexEvent) {
        if (stock?.symbol.equals(hkIndexEvent.hkIndex.code, ignoreCase = true)) {
            handler.post(Runnable { view.updateHkIndexData(hkIndexEvent.hkIndex) })
        }
    }

    /**
     * Quotes with no quotation are dropped; index quotes update the view at once, while other
     * matching quotes go through the 500 ms coalescing.
     */
    @Subscribe
    fun onQuotationEvent(event: QuotationEvent) {
        val quotation = event.quotation ?: return
        val marketCode = quotation.marketCode.lowercase()
        if (hgtIndex.contains(marketCode)) {
            if (stock?.marketCode.equals(quotation.marketCode, ignoreCase = true)) {
                handler.post(Runnable { view.updateHSGTIndexData(quotation) })
            }
        }else {
            if (stock?.marketCode.equals(quotation.marketCode, ignoreCase = true)) {
                delayNotifyChanged()
            }
        }
    }

    private fun subscribeUsIndex(symbol: String){
        fhsIndexSubscribe = QuotationSubscriptions.userSubscription(symbol)
    }

    private fun subscribeHkIndex(symbol: String){
        fhsIndexSubscribe = QuotationSubscriptions.hkSubscription(symbol)
    }

    private fun subScribeHSGTIndex(symbol: String?){
        fhsIndexSubscribe = QuotationSubscriptions.stockSubscription(symbol)
    }

    /**
     * Clearing the field after unsubscribing means a second call does nothing.
     */
    private fun unSubscribeIndex(){
        if (fhsIndexSubscribe != null){
            fhsIndexSubscribe?.unsubscribe()
            fhsIndexSubscribe = null
        }
    }

    /**
     * Example: pushes at 0, 100 and 300 ms give one refresh at 500 ms, since pushes while
     * isPosting is true are dropped.
     */
    fun delayNotifyChanged() {
        if (!isPosting) {
            isPosting = true
            handler.postDelayed(runnable, 500)
        }
    }
}
