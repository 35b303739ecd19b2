/*
 * Holds the optional title and label of one stock event.
 */
package com.sina.ggt.httpprovider.data

class StockEvent {
    var title: String? = null
    var label: String? = null
}
