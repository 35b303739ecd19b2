/*
 * Drives a paged news list for a code. The model returns news after a timestamp cursor, and each
 * item is wrapped as LZJPNews. Results reach the base list presenter's handleSuccess or
 * handleError on the main thread. The first load starts only when the page first becomes visible.
 * Each successful page moves the cursor to its last item's sortTimestamp for the next request. A
 * hit-count upload bumps an item's local count and tells the view which row to redraw.
 */
package com.sina.ggt.newhome.presenter

import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.newhome.adapter.LZJPNews
import com.sina.ggt.newhome.fragment.LZJPView
import com.sina.ggt.news.NewsMode
import com.sina.ggt.support.adapterHeler.MultiEntityWrapper
import com.sina.ggt.support.fragment.BaseListPresenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class LZJPListPresenter(model: NewsMode, view: LZJPView) : BaseListPresenter<NewsMode, LZJPView, MultiEntityWrapper<StockNews>>(model, view) {

    /**
     * Cursor sent to the model: 0 for the first page, then the sortTimestamp of the last item
     * received.
     */
    var timeStamp: Long = 0
    var code: String? = null
    var listSubscription: Subscription? = null
    var uploadSubscription: Subscription? = null
    var isFirstVisible = true

    override fun onUserVisible() {
        super.onUserVisible()
        if (isFirstVisible) {
            isFirstVisible = false
            loadData(false)
        }
    }

    override fun loadData(pageNo: Int) {
        // Going back to the first page clears the cursor and cancels pending list and hit-count
        // requests, so their late replies do not land on the fresh list.
        if (pageNo == firstPageNo()) {
            timeStamp = 0
            listSubscription?.unsubscribe()
            uploadSubscription?.unsubscribe()
        }
        listSubscription = model.loadNewsData(code, timeStamp)
                .map { it.map { LZJPNews(it) } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<List<MultiEntityWrapper<StockNews>>>() {
                    override fun onNext(stockNews: List<MultiEntityWrapper<StockNews>>?) {
                        val list = stockNews ?: ArrayList()
                        handleSuccess(list, isLoadMore(pageNo))
                        if (list.isNotEmpty()) {
                            // For example, if the last item's sortTimestamp is 1500, the next page
                            // request passes 1500; an empty page leaves the cursor where it was.
                            timeStamp = list.get(list.size - 1)?.data?.sortTimestamp!!
                        }
                    }

                    override fun onError(e: NBException?) {
                        super.onError(e)
                        handleError(e, isLoadMore(pageNo))
                    }
                })
        addSubscription(listSubscription)
    }

    fun uploadHitcount(stockNews: StockNews, pos: Int) {
        uploadSubscription = model.uploadHitcount(stockNews.newsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<Int>>() {
                    override fun onNext(t: Result<Int>?) {
                        // The local count goes up by one once the server replies; the returned
                        // value is not read.
                        stockNews.hitCount += 1
                        view.updateHitCount(pos, stockNews.hitCount)
                    }
                })
        addSubscription(uploadSubscription)
    }
}
