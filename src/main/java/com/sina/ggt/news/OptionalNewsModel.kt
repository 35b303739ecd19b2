/*
 * Requests the optional news list for lastId with the current user token and the constant 18, then
 * unwraps the response's data list and emits it on the Android main thread.
 */
package com.sina.ggt.news

import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.OptionalNewsItem
import com.sina.ggt.me.UserHelper
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class OptionalNewsModel : RxModel() {

    fun loadOptionalNews(lastId: Long?): Observable<MutableList<OptionalNewsItem>> {
        return HttpApiFactory.getNewStockApi().getOptionalNewsList(
            lastId,
            UserHelper.getInstance().token,
            18
        )
            .map { it.data }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
