/*
 * Fetches real-time news for lastId in the given direction, which defaults to "DOWN", fills each
 * item's dateText from its createTime, and emits the data list on the Android main thread.
 */
package com.sina.ggt.news

import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RealTimeNews
import com.sina.ggt.utils.DateUtils
import org.joda.time.DateTime
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class RealTimeNewsModel : RxModel() {

    /**
     * 加载实时新闻数据
     */
    fun loadNewsList(lastId: Long?, direction: String? = "DOWN"): Observable<MutableList<RealTimeNews>> {
        return HttpApiFactory.getNewStockApi().getRealTimeNewsList(lastId, direction)
            .map {
                // A null data list skips the formatting step and is passed on as null.
                it.data?.forEach { news ->
                    news.dateText = DateUtils.formatDateForRealTimeNewsContent(DateTime(news.createTime))
                }
                it.data
            }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
