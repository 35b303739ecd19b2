/*
 * Loads a futures quote list and keeps live quotes subscribed for it. loadData fetches either the
 * futures similar to mStock or the full list, then hands the result to quotelistManager and the
 * view on the main thread. subscribeQuotation sorts stocks into HK indexes, US indexes and the
 * rest, and each group gets its own subscription handle. Before a new subscription is stored, the
 * previous one for that group is cancelled, so a handle field holds only the latest one.
 * Visibility and destroy callbacks are passed on to quotelistManager.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen

import android.text.TextUtils
import com.nortevio.appframework.BasePresenter
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions
import com.nortevio.ngt.quotation.socket.Subscription
import com.lorneza.data.Stock
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandleGroup
import com.google.common.base.Function
import com.google.common.collect.Collections2
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.me.UserHelper
import com.sina.ggt.quote.QuoteListLoader
import com.sina.ggt.quote.QuoteListManager
import com.sina.ggt.quote.QuoteSortType
import com.sina.ggt.quote.quote.quotelist.feihushen.adapter.FuListModel
import com.sina.ggt.utils.StockUtils
import rx.android.schedulers.AndroidSchedulers
import java.util.ArrayList

class FuListPresenter(model: FuListModel, view: FuListView) : BasePresenter<FuListModel, FuListView>(model,view), QuoteListLoader {

    /**
     * Built with this presenter as its QuoteListLoader and with the same view, so it shares the
     * list that loadData delivers.
     */
    var quotelistManager: QuoteListManager = QuoteListManager(true, this, view)
    private var subscription: Subscription? = null
    private var hkIndexSubscription: Subscription? = null
    private var usIndexSubscription: Subscription? = null
    /**
     * When its symbol is non-empty, loadData asks for similar futures by symbol and exchange;
     * otherwise it asks for the full list.
     */
    var mStock: Stock? = null
    private var optionalStockDataType: String? = null

    /**
     * Scratch lists reused by subscribeStocksNomalOrDelay, cleared at the start of each call.
     */
    private val noHkstocklist = ArrayList<Stock>()
    private val Hkstocklist = ArrayList<Stock>()
    //富果行情-
    private var fdSocketCombineSubscription: RequestHandleGroup? = null
    /**
     * Kept so the next subscribeFdStock call can dispose these groups before it builds new ones.
     */
    private var noHKSocketCombineSubscription: RequestHandleGroup? = null
    private var fdSocketdDelayCombineSubscription: RequestHandleGroup? = null

    override fun loadData() {
        view.showLoading()
        //如果symbol不为空，表示请求同类商品列表，否则获取全部期货列表
        val symbol = mStock?.symbol ?: ""
        val exchange = mStock?.exchange ?: ""
        val observable = if (!TextUtils.isEmpty(symbol)) {
            model.loadSimilarFutureList(symbol, exchange)
                    .map {
                        it.data.comexList
                    }
        } else {
            model.loadFutureList()
                    .map { stock -> stock.data.list.mapTo(ArrayList()) { ultimate -> ultimate.stock } }
        }

        // Both branches yield a list of stocks, and it is observed on the main thread because the
        // callbacks touch the view.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<List<Stock>>() {
                    override fun onCompleted() {
                    }

                    override fun onNext(t: List<Stock>?) {
                        // A null or empty result only shows the empty state and leaves the
                        // manager's list unchanged.
                        if (t == null || t.isEmpty()) {
                            view.showEmpty()
                        } else {
                            // The manager gets the list before the view redraws, so both see the
                            // same stocks.
                            quotelistManager.updateStockList(t)
                            view.refreshStocks(t)
                        }
                    }

                    override fun onError(e: NBException?) {
                        view.showError()
                    }
                })
    }

    override fun onUserVisible() {
        super.onUserVisible()
        quotelistManager.onResume()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        quotelistManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        quotelistManager.onDestory()
    }

    /**
     * 订阅行情
     * @param stocks
     */
    fun subscribeQuotation(stocks: List<Stock>) {
        val finalList = arrayListOf<Stock>()
        val exchangeList = arrayListOf<String>()
        val hkIndexList = arrayListOf<Stock>()
        val usIndexList = arrayListOf<Stock>()
        // Each stock goes to exactly one bucket; for example, one HK index, one US index and one
        // future give one stock in each list.
        for (stock in stocks) {
            if (StockUtils.isHKIndex(stock.marketCode)) {
                hkIndexList.add(stock)
            } else if (StockUtils.isUSIndex(stock.marketCode)) {
                usIndexList.add(stock)
            } else {
                finalList.add(stock)
            }
            exchangeList.add(stock.exchange)
        }

        // Each call returns early on an empty list, so a group with no stocks this time keeps its
        // earlier subscription.
        subscribeFdStock(finalList)
        subscribeHKIndexStocks(hkIndexList)
        subscribeUSIndexStocks(usIndexList)
    }

    /**
     * 订阅美股指数行情
     */
    private fun subscribeUSIndexStocks(usIndexList: List<Stock>?) {
        if (usIndexList.isNullOrEmpty()) {
            return
        }
        // Symbols are lowercased before subscribing.
        val symbols = Collections2.transform<Stock, String>(usIndexList, Function<Stock?, String?> { stock ->
            stock!!.symbol.toLowerCase()
        })
        // Cancelling the old subscription first leaves only one live US index subscription.
        unSubscribeQuotation(usIndexSubscription)
        usIndexSubscription = QuotationSubscriptions.userSubscription(*symbols.toTypedArray())
    }

    /**
     * 订阅港股指数行情
     */
    private fun subscribeHKIndexStocks(hkIndexList: List<Stock>?) {
        if (hkIndexList.isNullOrEmpty()) {
            return
        }
        val symbols = Collections2.transform<Stock, String>(hkIndexList, Function<Stock?, String?> { stock ->
            stock!!.symbol.toLowerCase()
        })
        unSubscribeQuotation(hkIndexSubscription)
        hkIndexSubscription = QuotationSubscriptions.hkSubscription(*symbols.toTypedArray())
    }

    /**
     * 订阅富果行情的行情 --是富果行情的的stock
     * @param list 行情的的stock
     */

    private fun subscribeFdStock(list: List<Stock>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        // All three groups are disposed because the two paths below set different fields; the
        // Level2 path never sets the non-HK or delayed group.
        unSubscribeQuotation(fdSocketCombineSubscription)
        unSubscribeQuotation(noHKSocketCombineSubscription)
        unSubscribeQuotation(fdSocketdDelayCombineSubscription)
        // Level2 users get realtime quotes for the whole list, while other users have it split by
        // exchange.
        if (UserHelper.getInstance().isLevel2()) {
            subscribeStocksNomal(list)
        } else {
            subscribeStocksNomalOrDelay(list)
        }
    }

    private fun unSubscribeQuotation(subscription: com.nortevio.ngt.quotation.socket.Subscription?) {
        subscription?.unsubscribe()
    }

    private fun unSubscribeQuotation(group: RequestHandleGroup?) {
        // A group that is already disposed is skipped.
        if (group != null && !group.isDisposed) {
            group.disposeAll()
        }
    }


    /**
     * 订阅富果行情的行情
     */

    private fun subscribeStocksNomal(finalList: List<Stock>?) {
        finalList?.let {
            fdSocketCombineSubscription = QuoteRequests.buildRealtimeBatch(it)
        }
    }

    /**
     * 非 Level2 用户的订阅：港股超过 20 只时前 20 只与其余分两批订阅，非港股单独订阅
     */

    private fun subscribeStocksNomalOrDelay(finalList: List<Stock>?) {
        noHkstocklist.clear()
        Hkstocklist.clear()
        finalList?.let {
            for (i in 0 until finalList.size) {
                if (it[i].isHkExchange()) {
                    Hkstocklist.add(it[i])
                } else {
                    noHkstocklist.add(it[i])
                }
            }
            // Example: with 25 HK stocks, the first 20 go to the static batch and the last 5 go to
            // the delayed batch. With 20 or fewer, all go to the static batch and the delayed
            // field is left as it was.
            if (Hkstocklist.size > 20) {
                fdSocketCombineSubscription =
                    QuoteRequests.buildStaticBatch(ArrayList(Hkstocklist.subList(0, 20)))
                fdSocketdDelayCombineSubscription =
                    QuoteRequests.buildDelayedBatch(ArrayList(Hkstocklist.subList(20, Hkstocklist.size)))
            } else {
                fdSocketCombineSubscription = QuoteRequests.buildStaticBatch(ArrayList(Hkstocklist))
            }
            // Non-HK stocks always get a realtime batch, even when that list is empty.
            noHKSocketCombineSubscription = QuoteRequests.buildRealtimeBatch(noHkstocklist)
        }
    }


    fun checkRaiseAndDownPriceLabel(type: QuoteSortType?) {
        // A null type throws NullPointerException here.
        quotelistManager.checkRaiseAndDownPriceLabel(type!!);
    }

    fun checkPriceLabel(type: QuoteSortType?) {
        quotelistManager.checkPriceLabel(type!!);
    }

}
