/*
 * Presents a list of hot stocks for a span of days. loadData fetches the list from the model and
 * hands it to a QuoteListManager on the main thread. The presenter forwards visibility, destroy
 * and sort-label calls to that manager. The fetch runs once, the first time the page becomes
 * visible; later visibility changes only resume or pause the manager.
 */
package com.sina.ggt.newhome.presenter

import com.nortevio.appframework.BasePresenter
import com.lorneza.data.Stock
import com.sina.ggt.NBSubscriber
import com.sina.ggt.newhome.fragment.StrikeHkStockListView
import com.sina.ggt.newhome.model.StrikeHsStockListModel
import com.sina.ggt.quote.QuoteListLoader
import com.sina.ggt.quote.QuoteListManager
import com.sina.ggt.quote.QuoteSortType
import rx.android.schedulers.AndroidSchedulers

class StrikeHkStockListPresenter(model: StrikeHsStockListModel, view: StrikeHkStockListView) : BasePresenter<StrikeHsStockListModel, StrikeHkStockListView>(model, view), QuoteListLoader {

    var quotelistManager: QuoteListManager = QuoteListManager(true, this, view)
    var isFirstVisible = true
    /**
     * Number of days sent with the hot-stock request; 5 until changed.
     */
    var day = 5

    override fun loadData() {
        unsubscribe()
        addSubscription(model!!.getHotStockList(day)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<List<Stock>>() {
                    override fun onNext(stocks: List<Stock>?) {
                        quotelistManager!!.updateStockList(stocks!!)
                    }
                }))
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // loadData runs before the manager's onResume, so on the first visit the request is
        // already under way when quotes resume.
        if (isFirstVisible) {
            loadData()
            isFirstVisible = false
        }
        quotelistManager!!.onResume()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        quotelistManager!!.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        quotelistManager!!.onDestory()
    }

    /**
     * Both label methods need a non-null type, since null throws before the manager is reached.
     */
    fun checkRaiseAndDownPriceLabel(type: QuoteSortType?) {
        quotelistManager!!.checkRaiseAndDownPriceLabel(type!!)
    }

    fun checkPriceLabel(type: QuoteSortType?) {
        quotelistManager!!.checkPriceLabel(type!!)
    }
}
