/*
 * Loads subject news in pages, using endPublishTime as a cursor. The first request uses the
 * current time, and each later one uses the sortTimestamp of the last item received. A first page
 * goes to showNews or showEmpty, and later pages go to addMore and showNoMore. view.stopLoading
 * runs on every success and every error, so the fragment's load-more guard is always released.
 */
package com.sina.ggt.subject.news

import com.nortevio.appframework.BasePresenter
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.utils.ParamConstant
import com.sina.ggt.utils.ToastUtils

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class SubjectNewsPresenter(model: SubjectNewsModel?, view: SubjectNewsView?) : BasePresenter<SubjectNewsModel, SubjectNewsView>(model, view) {

    private var detailNewsSubList: Subscription? = null
    /**
     * A value of 0 means nothing has been loaded yet; any other value is the cursor for the next
     * request.
     */
    private var endPublishTime: Long = 0
    private var viewHasData: Boolean = false
    /**
     * Page size; a page shorter than this means the list has reached its end.
     */
    private var limit: Int = ParamConstant.LIST_LIMIT
    var columnCode = ""

    /**
     * Resetting the cursor makes loadNewsListData start again from the current time.
     */
    fun loadNewsWithRefresh() {
        endPublishTime = 0L
        view.showLoadProgress()
        loadNewsListData()
    }

    /**
     * viewHasData is cleared right before the test, so the progress view is shown on every
     * load-more.
     */
    fun loadMoreNews() {
        viewHasData = false
        if (!viewHasData) {
            view.showLoadProgress()
        }
        unsubscribe()
        loadNewsListData(fresh = false)
    }

    /**
     * hadCursor is read before the cursor can be reset, and decides between appending and
     * replacing. Example: after a first page ending at timestamp T, loadMoreNews keeps T and
     * requests items after T in the DOWN direction.
     */
    private fun loadNewsListData(fresh: Boolean = true) {
        val hadCursor = hasLoadedNews()
        // Without a cursor, even a load-more starts from the current time.
        if (fresh || !hasLoadedNews()) {
            endPublishTime = System.currentTimeMillis()
            view.showLoading()
        }
        // The page number is fixed at 1; paging works only through the endPublishTime cursor.
        detailNewsSubList = HttpApiFactory.getNewStockApi().getSubjectsNewsList(columnCode,"com.sina.ggt",1,limit,"DOWN",endPublishTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<StockNews>>>() {
                    override fun onNext(newsChannelListResult: Result<List<StockNews>>?) {
                        view.stopLoading()
                        newsChannelListResult?.let {
                            if (it.isNewSuccess) {
                                view.showContent()
                                val list = it.data as ArrayList<StockNews>?
                                if (hadCursor && !fresh) {
                                    if (list != null && !list.isEmpty()) {
                                        view.addMore(list)
                                        // The cursor moves to the oldest item shown. Example: if
                                        // limit is 20 and 8 items arrive, showNoMore is called.
                                        endPublishTime = list[list.size - 1].sortTimestamp
                                        if (list.size < limit) {
                                            //没有更多了
                                            view.showNoMore()
                                        }
                                    } else {
                                        // An empty append page means there is nothing more to
                                        // load.
                                        view.refreshItemDate()
                                        view.showNoMore()
                                    }
                                } else {
                                    // A fresh load, or one made without a cursor, replaces the
                                    // list.
                                    if (list != null && !list.isEmpty()) {
                                        view.showNews(list)
                                        endPublishTime = list[list.size - 1].sortTimestamp
                                    } else {
                                        view.refreshItemDate()
                                        view.showEmpty()
                                    }
                                }
                            } else {
                                // On a failed status only a toast is shown, and the current screen
                                // state is kept.
                                ToastUtils.show(it.message)
                            }
                        }
                    }

                    // Once a cursor exists, the loaded list is kept on error; otherwise the error
                    // screen with the retry tap is shown.
                    override fun onError(e: NBException?) {
                        super.onError(e)
                        if (hadCursor) {
                            view.refreshItemDate()
                        } else {
                            view.showError()
                        }
                        view.stopLoading()
                    }
                })
        // Registers the request with the presenter's subscription handling.
        addSubscription(detailNewsSubList)
    }

    /**
     * Reports whether a cursor has been set by an earlier request.
     */
    private fun hasLoadedNews(): Boolean {
        return endPublishTime != 0L
    }

}
