package com.sina.ggt.quote.quote.quotelist.feihushen

import com.lorneza.data.Stock

val Stock.disPalycode: String
    get() = if (exchange != null && exchange.contains("HK") && symbol != null && symbol.length == 4) {
        "0" + symbol // 港股4位的，前面需要加0
    } else symbol

val Stock.exchangeSymbol: String
    get() = "$symbol.$exchange"

fun getDecimalBitNum(stock: Stock): Int {
    var dec = 1
    // Non-futures always get 3 decimals; futures default to 1, which GC and unlisted types keep.
    if (stock.isFuExchange) {
        if ("GC" != stock.future_type) {
            // SI uses 3 decimals; MHI and HSI use 0.
            if ("SI" == stock.future_type) {
                dec = 3
            } else if ("MHI" == stock.future_type) {
                dec = 0
            } else if ("HSI" == stock.future_type) {
                dec = 0
            }
        }
    } else {
        dec = 3
    }
    return dec
}
