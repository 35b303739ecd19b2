/*
 * Holds index rows plus stocks grouped by industry, and can flatten the groups into one stock
 * list.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.data

import com.lorneza.data.Industry
import com.lorneza.data.Stock

class FHSQuoteListData(

    /**
     * 指数
     */
    var indexList: List<FhsIndexData>,

    /**
     * 行业列表
     */
    var stockListMap: Map<Industry, List<Stock>>
) {

    /**
     * Builds a fresh list on every read in the map's key order, skipping keys whose list is null,
     * so edits to the result never reach stockListMap.
     */
    val stockList: MutableList<Stock>
        get() {
            val result = ArrayList<Stock>()
            stockListMap.keys.forEach {
                val list = stockListMap[it]
                if (list != null) {
                    for (stock in list) {
                        result.add(stock)
                    }
                }
            }
            return result;
        }
}
