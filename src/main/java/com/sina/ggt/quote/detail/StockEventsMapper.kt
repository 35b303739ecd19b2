/*
 * Reduces a stock events response to its events list, which may be null; the model maps its
 * Observable through it.
 */
package com.sina.ggt.quote.detail

import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockEvent
import com.sina.ggt.httpprovider.data.StockEvents
import rx.functions.Func1

internal object StockEventsMapper : Func1<Result<StockEvents>, List<StockEvent>?> {
    override fun call(result: Result<StockEvents>): List<StockEvent>? {
        return result.data.events
    }
}
