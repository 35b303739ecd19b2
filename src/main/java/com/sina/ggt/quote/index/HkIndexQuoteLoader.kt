/*
 * Adds a quotation socket subscription for a Hong Kong index on top of the parent's polling. It
 * forwards HkindexEvent broadcasts for the subscribed index to the listener as refreshed stock
 * data.
 */
package com.sina.ggt.quote.index

import com.nortevio.ngt.quotation.socket.QuotationSubscriptions
import com.nortevio.ngt.quotation.socket.Subscription
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.eventbus.HkindexEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HkIndexQuoteLoader : UsHkIndexQuoteLoader() {

    var sinaSubscription: Subscription? = null

    override fun subscribe(stock: Stock) {
        super.subscribe(stock)
        // Drops any previous socket subscription, so switching to another stock leaves only one
        // open.
        sinaSubscription?.unsubscribe()
        sinaSubscription = QuotationSubscriptions.hkSubscription(stock.code)
    }

    override fun unsubscribe() {
        super.unsubscribe()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        sinaSubscription?.unsubscribe()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHkIndexEvent(hkindexEvent: HkindexEvent) {
        if (hkindexEvent.hkIndex != null && stock != null) {
            // Codes are compared ignoring case, and events for other indexes are ignored. The
            // listener gets the stock looked up through NBApplication, not the event's payload.
            if (stock?.code.equals(hkindexEvent.hkIndex.code, true)) {
                indexQuoteListener?.onDynaData(NBApplication.from().getStock(stock))
            }
        }
    }

}
