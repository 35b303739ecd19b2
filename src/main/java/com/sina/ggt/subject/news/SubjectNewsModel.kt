/*
 * Wraps the subject-news API call for a first page and for following pages, delivering the results
 * on the Android main thread. The page-size argument is picked by DomainConfig.flag.
 */
package com.sina.ggt.subject.news

import com.nortevio.domain.DomainConfig
import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.NewsInfo
import com.sina.ggt.httpprovider.data.Result

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class SubjectNewsModel : RxModel() {

    fun refreshNewsData(page: Int,sourceFlag: Int?,order:Int?): Observable<Result<NewsInfo>> = HttpApiFactory.getXltgStockApi()
        .getSubjectsNews(page, if (DomainConfig.flag) 45 else 12,sourceFlag,order,null,null)
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Differs from refreshNewsData by sending order 0 and passing the cache value as the last
     * argument.
     */
    fun loadMoreData(page: Int,mCache:Long?,sourceFlag: Int?): Observable<Result<NewsInfo>> = HttpApiFactory.getXltgStockApi()
        .getSubjectsNews(page, if (DomainConfig.flag) 45 else 12,sourceFlag,0,null,mCache)
        .observeOn(AndroidSchedulers.mainThread())

}
