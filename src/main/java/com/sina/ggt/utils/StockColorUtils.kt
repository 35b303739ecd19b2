/*
 * Maps a price change to theme-aware text colours and backgrounds, and maps a stock to its market
 * label icon. Each colour helper tests the sign in the order positive, then negative, then zero or
 * other. Resources are resolved through the given IThemeResource, so the active skin decides the
 * actual colour or drawable.
 */
@file:JvmName("StockColorUtils")

package com.sina.ggt.utils

import android.graphics.drawable.Drawable
import com.lorneza.data.Stock
import com.sina.ggt.R
import com.sina.ggt.skin.IThemeResource


/**
 * 涨幅涨跌幅字体颜色
 */
fun getColor(themeResource: IThemeResource, f: Double): Int {
    return if (f > 0) {
        themeResource.getThemeColor(R.color.ggt_stock_red_color)
    } else if (f < 0) {
        themeResource.getThemeColor(R.color.ggt_stock_green_color)
    } else {
        // Zero and NaN both land here, since NaN fails both comparisons.
        themeResource.getThemeColor(R.color.ggt_stock_box_black_color)
    }
}


fun getBg(themeResource: IThemeResource, f: Double): Drawable {
    return when {
        f > 0 -> {
            themeResource.getThemeDrawable(R.drawable.ggt_bg_up_percent)
        }
        f < 0 -> {
            themeResource.getThemeDrawable(R.drawable.ggt_bg_down_percent)
        }
        // This catches both 0.0 and -0.0, so only NaN, which fails every comparison, reaches the
        // null background.
        f == 0.00 -> {
            themeResource.getThemeDrawable(R.drawable.ggt_bg_draw_percent)
        }
        else -> {
            themeResource.getThemeDrawable(R.drawable.ggt_bg_null_percent)
        }
    }

}

fun getPercentColor(themeResource: IThemeResource, f: Double): Int {
    return when {
        f > 0 -> {
            themeResource.getThemeColor(R.color.ggt_stock_up_percent_text_color)
        }
        f < 0 -> {
            themeResource.getThemeColor(R.color.ggt_stock_down_percent_text_color)
        }
        else -> themeResource.getThemeColor(R.color.ggt_stock_draw_percent_text_color);
    }

}

fun getStockIcon(stock: Stock?): Int {
    // The US label is the fallback when no market check matches.
    var iconRes = R.mipmap.ggt_item_label_us
    // The !! throws NullPointerException for a null stock, and the futures check takes priority
    // over the others.
    if (stock!!.isFuExchange) {
        iconRes = R.mipmap.ggt_item_label_fu
    } else if (stock.isUsExchange) {
        iconRes = R.mipmap.ggt_item_label_us
    } else if (stock.isHkExchange) {
        iconRes = R.mipmap.ggt_item_label_hk
    } else if (StockUtils.isShMarket(stock)) {
        iconRes = R.mipmap.ggt_item_label_sh
    } else if (StockUtils.isSzMarket(stock)) {
        iconRes = R.mipmap.ggt_item_label_sz
    }
    return iconRes
}
