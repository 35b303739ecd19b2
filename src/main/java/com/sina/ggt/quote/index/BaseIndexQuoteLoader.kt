/*
 * Keeps the state that all index quote loaders share: the subscribed stock, the listener, and
 * EventBus registration. Subclass @Subscribe handlers therefore receive events only between
 * subscribe and unsubscribe.
 */
package com.sina.ggt.quote.index

import com.lorneza.data.Stock

import org.greenrobot.eventbus.EventBus

abstract class BaseIndexQuoteLoader : IndexQuoteLoader {

    var indexQuoteListener: IndexQuoteListener? = null
    var stock: Stock? = null

    override fun subscribe(stock: Stock) {
        this.stock = stock
        // The isRegistered check lets subscribe be called again for a new stock without
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun setListener(listener: IndexQuoteListener) {
        this.indexQuoteListener = listener
    }

    override fun unsubscribe() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
