/*
 * Counterpart of the Hong Kong loader for US indexes. It keeps the parent's polling, opens a
 * quotation socket subscription for the stock code, and forwards matching UsindexEvent broadcasts
 * as refreshed stock data.
 */
package com.sina.ggt.quote.index

import com.nortevio.ngt.quotation.socket.QuotationSubscriptions
import com.nortevio.ngt.quotation.socket.Subscription
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.eventbus.UsindexEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UsIndexQuoteLoader : UsHkIndexQuoteLoader() {

    var sinaSubscription: Subscription? = null

    override fun subscribe(stock: Stock) {
        super.subscribe(stock)
        // Replaces any earlier socket subscription, so switching stocks keeps only one open.
        sinaSubscription?.unsubscribe()
        sinaSubscription = QuotationSubscriptions.userSubscription(stock.code)
    }

    override fun unsubscribe() {
        super.unsubscribe()
        sinaSubscription?.unsubscribe()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUsIndexEvent(usindexEvent: UsindexEvent) {
        if (usindexEvent.usIndex != null && stock != null) {
            // Codes are matched ignoring case, and the stock passed on comes from NBApplication's
            // lookup.
            if (stock?.code.equals(usindexEvent.usIndex.code, true)) {
                indexQuoteListener?.onDynaData(NBApplication.from().getStock(stock))
            }
        }
    }

}
