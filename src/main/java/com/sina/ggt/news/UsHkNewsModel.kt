/*
 * Loads HK/US news of the given type and converts each response item into a StockNews object, the
 * type that BaseNewsModel's loadNewsData returns.
 */
package com.sina.ggt.news

import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.utils.DateUtils
import org.joda.time.DateTime
import rx.Observable

class UsHkNewsModel(val type: String) : BaseNewsModel() {
    override fun loadNewsData(keyword: String?, lastId: Long): Observable<MutableList<StockNews>> {
        return HttpApiFactory.getNewStockApi()
            .getHkUsNewsList(type, if (lastId == 0L) null else lastId, pageCount)
            .map {
                val newList = mutableListOf<StockNews>()
                it.data.forEach {
                    val item = StockNews().apply {
                        // The attribute object has to exist before imageUrl and url are set on it.
                        attribute = StockNews.AttributeBean()
                        attribute.imageUrl = it.p_url
                        title = it.title
                        attribute.url = it.url
                        // The item's order value fills all three time fields, and dateText is
                        // built from that same value through
                        // formatDateForRealTimeNewsContentWithDay.
                        sortTimestamp = it.order
                        showTime = it.order
                        publishTime = it.order
                        dateText = DateUtils.formatDateForRealTimeNewsContentWithDay(DateTime(publishTime))
                    }
                    newList.add(item)
                }
                newList
            }
    }
}
