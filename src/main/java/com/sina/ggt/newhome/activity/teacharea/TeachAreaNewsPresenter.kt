/*
 * Loads pages of news for the current code, using the last item's sortTimestamp as the cursor for
 * the next page. Nothing loads until the view first becomes visible. A first-page load resets the
 * cursor and cancels any pending requests. Results are wrapped for the adapter and delivered on
 * the main thread to handleSuccess or handleError.
 */
package com.sina.ggt.newhome.activity.teacharea

import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.news.NewsMode
import com.sina.ggt.newhome.adapter.TeachAreaNewsWrapper
import com.sina.ggt.support.adapterHeler.MultiEntityWrapper
import com.sina.ggt.support.fragment.BaseListPresenter

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class TeachAreaNewsPresenter(model: NewsMode, view: TeachAreaNewsListView) :
        BaseListPresenter<NewsMode, TeachAreaNewsListView, MultiEntityWrapper<StockNews>>(model, view) {

    var uploadSubscription: Subscription? = null
    var code: String? = null
    var listSubscription: Subscription? = null
    /**
     * This is the cursor sent with each request, and 0 starts from the newest item. If a page ends
     * with sortTimestamp T, the next request passes T.
     */
    var timeStamp: Long = 0
    var hasFirstLoaded: Boolean = false
    var isFirstVisible = true

    init {
        model.pageCount = 10
    }

    override fun onUserVisible() {
        super.onUserVisible()
        if (isFirstVisible) {
            isFirstVisible = false
            loadData(false)
            hasFirstLoaded = true
        }
    }

    override fun loadData(pageNo: Int) {
        if (pageNo == firstPageNo()) {
            timeStamp = 0
            // Cancels in-flight requests, so a late older page cannot append to the new list or
            // move the cursor.
            listSubscription?.unsubscribe()
            uploadSubscription?.unsubscribe()
        }
        listSubscription = (model as NewsMode).loadNewsData(code, timeStamp)
                .map {
                    it.map {
                        TeachAreaNewsWrapper(it)
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<List<MultiEntityWrapper<StockNews>>>() {
                    override fun onNext(data: List<MultiEntityWrapper<StockNews>>?) {
                        val result = data ?: arrayListOf()
                        handleSuccess(result, isLoadMore(pageNo))
                        if (result.isNotEmpty()) {
                            timeStamp = result.get(result.size - 1).data!!.sortTimestamp!!
                        }
                    }

                    override fun onError(e: NBException?) {
                        super.onError(e)
                        handleError(e, isLoadMore(pageNo))
                    }
                })
        addSubscription(listSubscription)
    }
}
