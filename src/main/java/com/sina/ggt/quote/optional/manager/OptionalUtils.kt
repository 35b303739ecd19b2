/*
 * Computes the set difference of stock lists by code, and comma-joins a list's non-null ei values.
 */
package com.sina.ggt.quote.optional.manager

import com.lorneza.data.Stock

object OptionalUtils {

    fun diff(first: List<Stock>, second: List<Stock>): List<Stock> {
        // Order and duplicates of first are kept; each item of first scans all of second.
        return first.filter { firstStock ->
            second.none {
                firstStock.code == it.code
            }
        }
    }

    fun getIds(list:List<Stock>):String{
        return list.filter {
            it.ei != null
        }.joinToString(separator = ","){
            it.ei
        }
    }
}
