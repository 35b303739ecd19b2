/*
 * Supplies three market indices for the market of a given stock and manages one quote subscription
 * for them. getIndexList chooses Hong Kong, US, or otherwise Shanghai/Shenzhen entries. It fills
 * shared companion lists once, so every model instance gets the same list objects. getStockIndex
 * turns those entries into Stock objects through NBApplication and caches them. subscribeQuote
 * passes the cache to QuoteListManager and resumes it, unsubscribeQuote pauses it, and release
 * destroys the manager and empties the cache.
 */
package com.sina.ggt.quote.detail

import com.nortevio.mvp.framework.model.RxModel
import com.nortevio.stock.chart.model.CategoryInfo
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.quote.QuoteListManager

class StockIndexModel : RxModel {
    constructor(stock: Stock) {
        this.stock = stock
    }

    var stock: Stock
    /**
     * Checked by subscribeQuote: while it is false, every subscribe call hands the index list to
     * the manager again before resuming.
     */
    var hasInit = false
    /**
     * Cache for getStockIndex. An empty list means it has not been built yet, and release also
     * empties it.
     */
    var stockIndexList: MutableList<Stock> = mutableListOf()

    var quoteListManager: QuoteListManager = QuoteListManager(false)

    fun getIndex(): List<CategoryInfo> {
        return getIndexList(stock)
    }

    fun getStockIndex(): List<Stock> {
        // The list is rebuilt only when empty, so repeated calls return the same cached list
        // object; after release the next call fetches the stocks again.
        if (stockIndexList.size == 0) {
            getIndex().forEach {
                // apply overwrites the name of the Stock returned by getStock with the category's
                // display name, for example 恒生指数 for HSI.
                val stock = NBApplication.from().getStock(it.stock).apply {
                    name = it.name
                }
                stockIndexList.add(stock)
            }
        }
        return stockIndexList!!
    }

    fun subscribeQuote() {
        if (!hasInit) {
            quoteListManager.updateStockList(getStockIndex())
        }
        // onResume runs on every call, including calls where the stock list was not pushed again.
        quoteListManager.onResume()
    }

    fun unsubscribeQuote() {
        quoteListManager.onPause()
    }

    fun release() {
        quoteListManager.onDestory()
        // Emptying the cache makes a later getStockIndex rebuild the stocks from getIndex.
        stockIndexList.clear()
    }

    companion object {

        /**
         * These lists are shared by all instances. Each one is filled on the first request for its
         * market and then returned as the same mutable list.
         */
        private val HK_INDEX = mutableListOf<CategoryInfo>()//恒指、国企、红筹
        private val US_INDEX = mutableListOf<CategoryInfo>()//道琼斯、纳斯达克、标普指数
        private val HS_INDEX = mutableListOf<CategoryInfo>()//上证、深证、创业板

        @JvmStatic
        fun getIndexList(stock: Stock): List<CategoryInfo> {
            // Branch order matters. A Hong Kong stock is checked first, then a US stock, and any
            // other stock falls through to the Shanghai/Shenzhen list. For example, a US stock
            // yields DJI, IXIC and INX under USINDEX.
            when {
                stock.isHkExchange() -> {
                    if (HK_INDEX.isEmpty()) {
                        HK_INDEX.add(CategoryInfo().apply {
                            setMarketCode("HKINDEX", "HSI")
                            name = "恒生指数"
                            exchange = "HKEX"
                            // Each market's entries share one type value: 1 for Hong Kong, 2 for
                            // US and 0 for Shanghai/Shenzhen.
                            type = 1
                            isHkUsHsgt = true
                        })
                        HK_INDEX.add(CategoryInfo().apply {
                            setMarketCode("HKINDEX", "HSCEI")
                            type = 1
                            isHkUsHsgt = true
                            name = "国企指数"
                        })
                        HK_INDEX.add(CategoryInfo().apply {
                            setMarketCode("HKINDEX", "HSCCI")
                            type = 1
                            isHkUsHsgt = true
                            name = "红筹指数"
                            exchange = "HKEX"
                        })
                    }
                    return HK_INDEX
                }
                stock.isUsExchange() -> {
                    if (US_INDEX.isEmpty()) {
                        US_INDEX.add(CategoryInfo().apply {
                            setMarketCode("USINDEX", "DJI")
                            type = 2
                            isHkUsHsgt = true
                            name = "道琼斯"
                            exchange = "US"
                        })
                        US_INDEX.add(CategoryInfo().apply {
                            type = 2
                            isHkUsHsgt = true
                            setMarketCode("USINDEX", "IXIC")
                            name = "纳斯达克"
                            exchange = "US"
                        })
                        US_INDEX.add(CategoryInfo().apply {
                            type = 2
                            isHkUsHsgt = true
                            setMarketCode("USINDEX", "INX")
                            name = "标普500"
                            exchange = "US"
                        })
                    }

                    return US_INDEX
                }
                else -> {
                    if (HS_INDEX.isEmpty()) {
                        HS_INDEX.add(CategoryInfo().apply {
                            // Shanghai/Shenzhen entries pair an exchange prefix with a code, for
                            // example SH with 000001. Their exchange is SHA for the SH entry and
                            // SZA for the SZ entries.
                            setMarketCode("SH", "000001")
                            name = "上证指数"
                            exchange = "SHA"
                            type = 0
                            isHkUsHsgt = true
                        })
                        HS_INDEX.add(CategoryInfo().apply {
                            setMarketCode("SZ", "399001")
                            name = "深证成指"
                            exchange = "SZA"
                            type = 0
                            isHkUsHsgt = true
                        })
                        HS_INDEX.add(CategoryInfo().apply {
                            type = 0
                            isHkUsHsgt = true
                            setMarketCode("SZ", "399006")
                            name = "创业板指"
                            exchange = "SZA"
                        })
                    }
                    return HS_INDEX
                }
            }
        }


    }

}
