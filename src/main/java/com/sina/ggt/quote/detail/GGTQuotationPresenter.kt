/*
 * Runs the detail screen's push-status and stock-event requests and passes the results to the view
 * on the main thread. Each method cancels its own previous subscription before starting, so only
 * the latest request of each kind can reach the view. onDestroyView cancels all three.
 */
package com.sina.ggt.quote.detail

import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.data.ManipulatePushStatusBean
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockEvent
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class GGTQuotationPresenter(model: GGTQuotationModel, view: GGTQuotationView) : NBFragmentPresenter<GGTQuotationModel, GGTQuotationView>(model, view) {

    companion object {
        val TAG_BUY: String = "tagBuy"
        val TAG_SELL: String = "tagSell"
        val TAG_EXAMINE: String = "tagExamine"
        val TAG_L2: String = "tagLevel2"
    }

    private var getStockEventSub: Subscription? = null
    private var getPushStatusSub: Subscription? = null
    private var pushStatusSub: Subscription? = null

    var currentMayBeShowLoginTag: String = ""

    /**
     * Last non-empty event list received; it is kept when a later response is empty or null.
     */
    var eventList: List<StockEvent>? = null

    /**
     * On success the view gets the requested status and the returned data. On failure it gets only
     * the requested status, and a null result reaches the view not at all.
     */
    fun setPushStatus(market: String, symbol: String, status: Boolean) {
        pushStatusSub?.unsubscribe()
        val subscription: Subscription? = model.setPushStatus(market, symbol, status)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : NBSubscriber<Result<ManipulatePushStatusBean>>() {
                override fun onNext(result: Result<ManipulatePushStatusBean>?) {
                    result?.let {
                        if (it.isSuccess) {
                            view.showSetPushState(status, it.data)
                        } else {
                            view.showSetPushStateFail(status)
                        }

                    }
                }
            })
        pushStatusSub = subscription
    }

    /**
     * Only successful results reach the view; a failed read shows nothing.
     */
    fun getPushStatus(market: String, symbol: String) {
        getPushStatusSub?.unsubscribe()
        val subscription: Subscription? = model.getPushStatus(market, symbol)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : NBSubscriber<Result<ManipulatePushStatusBean>>() {
                override fun onNext(result: Result<ManipulatePushStatusBean>?) {
                    result?.let {
                        if (it.isSuccess) {
                            view.showGetPushState(it.data.isStatus)
                        }
                    }
                }
            })
        getPushStatusSub = subscription
    }

    /**
     * The whole list is stored, but only its first event is shown.
     */
    fun getStockEvent(exchange: String, market: String, symbol: String) {
        getStockEventSub?.unsubscribe()
        getStockEventSub = model.getQuoteStockEvents(exchange, market, symbol)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NBSubscriber<List<StockEvent>?>() {
                override fun onNext(list: List<StockEvent>?) {
                    if (list != null && !list.isEmpty()) {
                        eventList = list
                        view.showEvent(list[0])
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getStockEventSub?.unsubscribe()
        getPushStatusSub?.unsubscribe()
        pushStatusSub?.unsubscribe()
    }
}
