/*
 * Chooses the loader implementation from a stock's market code.
 */
package com.sina.ggt.quote.index

import com.lorneza.data.Stock
import com.sina.ggt.utils.StockUtils

class IndexQuoteLoaderFactory {

    companion object {
        @JvmStatic
        fun getLoader(stock: Stock): IndexQuoteLoader {
            // Hong Kong indexes are checked first, then US; any other market code falls back to
            // HsIndexQuoteLoader.
            return if (StockUtils.isHKIndex(stock.marketCode)) {
                HkIndexQuoteLoader()
            } else if (StockUtils.isUSIndex(stock.marketCode)) {
                UsIndexQuoteLoader()
            } else {
                HsIndexQuoteLoader()
            }
        }
    }

}
