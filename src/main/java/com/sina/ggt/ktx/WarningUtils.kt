/*
 * Turns price-alert Warning records into Stock objects, reads the numeric threshold out of a
 * warning's rule text, and builds four per-user rule ids for a stock. getStock uses getMarket for
 * stocks that are not HS-only, and getRuleIds reads the current user id from UserHelper.
 */
@file:JvmName("WarningUtils")

package com.sina.ggt.ktx

import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.data.Warning
import com.sina.ggt.me.UserHelper
import com.sina.ggt.utils.StockUtils

var WARNING_PLATFORM = "RH"

/**
 * getValue tests these prefixes in this order and reads the number that follows the first one
 * found.
 */
val pattern1 = "CURRENT_PRICE > "
val pattern2 = "CURRENT_PRICE < "
val pattern3 = "DAILY_DECLINE > "
val pattern4 = "DAILY_DECLINE < "

fun getMarket(warning: Warning): String {
    // These index instruments map to index markets, and any other instrument keeps the warning's
    // own market.
    when (warning.instrument) {
        "IXIC" -> return "USINDEX"
        "HSI" -> return "HKINDEX"
        "HSCEI" -> return "HKINDEX"
        "HSCCI" -> return "HKINDEX"
    }
    return warning.market
}

fun Warning.getStock(): Stock {
    val stock = Stock()
    stock.name = stockName
    stock.exchange = exchange
    // Hong Kong symbols get a leading zero, so instrument "0700" becomes "00700".
    if (stock.isHkExchange) {
        stock.symbol = "0$instrument"
    } else {
        stock.symbol = instrument
    }
    if (StockUtils.isHsNotHGT(stock)) {
        stock.market = market.toLowerCase()
    } else {
        stock.market = getMarket(this)
    }

    return stock
}

fun Warning.getValue(): Double? {
    var value: Double? = null
    val rule = rule
    // The substring starts at the prefix length, so the prefix must open the rule: "CURRENT_PRICE
    // > 12.5" gives 12.5, while non-numeric text or no matching prefix gives null.
    if (rule.indexOf(pattern1) >= 0) value = rule.substring(pattern1.length, rule.length).trim().toDoubleOrNull()
    else if (rule.indexOf(pattern2) >= 0) value = rule.substring(pattern2.length, rule.length).trim().toDoubleOrNull()
    else if (rule.indexOf(pattern3) >= 0) value = rule.substring(pattern3.length, rule.length).trim().toDoubleOrNull()
    else if (rule.indexOf(pattern4) >= 0) value = rule.substring(pattern4.length, rule.length).trim().toDoubleOrNull()
    return value
}

fun Stock.getRuleIds(): List<String> {
    val ids = arrayOf("", "", "", "")
    // Ids follow userId:market:symbol:n for n from 1 to 4, for example "42:hk:00700:1".
    ids[0] = "${UserHelper.getInstance().userId}" + ":" + market + ":" + symbol + ":1"
    ids[1] = "${UserHelper.getInstance().userId}" + ":" + market + ":" + symbol + ":2"
    ids[2] = "${UserHelper.getInstance().userId}" + ":" + market + ":" + symbol + ":3"
    ids[3] = "${UserHelper.getInstance().userId}" + ":" + market + ":" + symbol + ":4"
    return ids.asList()
}
