package com.sina.ggt.quote.index

import com.nortevio.ngt.quotation.data.MarketStatus
import com.nortevio.ngt.quotation.data.Quotation
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions
import com.nortevio.ngt.quotation.socket.Subscription
import com.lorneza.data.DynaQuotation
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.eventbus.IndexZdpEvent
import com.sina.ggt.eventbus.QuotationEvent
import com.sina.ggt.httpprovider.data.RFData

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HsIndexQuoteLoader : BaseIndexQuoteLoader() {

    var sinaSubscription: Subscription? = null

    override fun subscribe(stock: Stock) {
        super.subscribe(stock)
        // Quote subscriptions here are keyed by the lower-case market code.
        sinaSubscription?.unsubscribe()
        sinaSubscription = QuotationSubscriptions.forSymbol(stock.marketCode.toLowerCase())
    }

    override fun unsubscribe() {
        super.unsubscribe()
        sinaSubscription?.unsubscribe()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIndexZdpEvent(event: IndexZdpEvent) {
        event.indexZdp?.let {
            // Only counts for the subscribed market are forwarded; with no stock the comparison is
            // false and nothing is sent.
            if (it.marketCode.equals(stock?.marketCode, true)) {
                indexQuoteListener?.onGetRFdata(RFData(
                        event.indexZdp.zhangCount.toInt(),
                        event.indexZdp.dieCount.toInt(),
                        event.indexZdp.pingCount.toInt()
                ))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuotationEvent(event: QuotationEvent) {
        event.quotation.let {
            if (it.marketCode.equals(stock?.marketCode, true)) {
                stock?.apply {
                    name = event.quotation.name
                    // While the market is not closed, any state other than the listed normal ones
                    // sets status 6; this handler never resets status.
                    if (NBApplication.from().marketStatus != MarketStatus.CLOSE_MARKET) {
                        if (event.quotation.state != null &&
                                event.quotation.state != Quotation.STATE.NORMAL &&
                                event.quotation.state != Quotation.STATE.NO_IN_MARKET &&
                                event.quotation.state != Quotation.STATE.EXIT_MARKET &&
                                event.quotation.state != Quotation.STATE.NO_DATA) {
                            status = 6
                        }
                    }
                    // The subscribed stock is changed in place, so missing quote and statistics
                    // holders are created before their fields are copied.
                    if (dynaQuotation == null) {
                        dynaQuotation = DynaQuotation()
                    }
                    dynaQuotation.lastPrice = event.quotation.now.toDouble()
                    dynaQuotation.volume = event.quotation.volumn.toLong()
                    dynaQuotation.highestPrice = event.quotation.high.toDouble()
                    dynaQuotation.lowestPrice = event.quotation.low.toDouble()
                    dynaQuotation.amount = event.quotation.money.toDouble()
                    if (statistics == null) {
                        statistics = Stock.Statistics()
                    }
                    statistics.preClosePrice = event.quotation.close.toDouble()
                    statistics.openPrice = event.quotation.open.toDouble()
                    indexQuoteListener?.onDynaData(this)
                }
            }
        }
    }

}
