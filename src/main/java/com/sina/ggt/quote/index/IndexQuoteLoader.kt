/*
 * Contract for index quote loaders: set a listener, subscribe to a stock, and unsubscribe when
 * done.
 */
package com.sina.ggt.quote.index

import com.lorneza.data.Stock

interface IndexQuoteLoader {
    fun subscribe(stock: Stock)
    fun unsubscribe()
    fun setListener(listener: IndexQuoteListener)
}
