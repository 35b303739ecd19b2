/*
 * Callbacks through which loaders deliver live index quotes and rise/fall counts, both on the main
 * thread.
 */
package com.sina.ggt.quote.index

import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.data.RFData

interface IndexQuoteListener {
    fun onDynaData(stock: Stock)
    fun onGetRFdata(data: RFData)
}
