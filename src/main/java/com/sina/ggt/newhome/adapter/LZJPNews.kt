/*
 * Wraps one StockNews so a multi-type list can choose its row layout.
 */
package com.sina.ggt.newhome.adapter

import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.support.adapterHeler.MultiEntityWrapper

class LZJPNews(news: StockNews) : MultiEntityWrapper<StockNews>(news) {
    override fun getItemType(): Int {
        // A dataType of "4" maps to the video row; every other value maps to the article row.
        return if (data.attribute.dataType == "4") TYPE_VIDEO else TYPE_ARTICLE
    }
}
