/*
 * Wraps an optional list of StockEvent entries named events.
 */
package com.sina.ggt.httpprovider.data

class StockEvents {
    var events: List<StockEvent>? = null
}
