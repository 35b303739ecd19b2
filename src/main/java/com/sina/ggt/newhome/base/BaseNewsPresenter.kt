/*
 * Loads one column's news for BaseNewsFragment through the model's loadNewsData(columnCode, time).
 * It passes 0 for the first page and the last item's sortTimestamp as the cursor for each next
 * page. The refresh and load-more subscriptions are kept apart: a refresh cancels both, while a
 * load-more cancels only the previous load-more. endPublishTime also marks that content has been
 * shown, so a later empty or failed refresh keeps the current list instead of switching to the
 * empty or error state. Results are observed on the Android main thread before the view is
 * touched.
 */
package com.sina.ggt.newhome.base

import com.nortevio.appframework.LifecyclePresenter
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.news.BaseNewsModel

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class BaseNewsPresenter : LifecyclePresenter<BaseNewsModel, BaseNewsFragment> {
    private var loadNewsSubscription: Subscription? = null
    private var loadMoreNewsSubscription: Subscription? = null
    /**
     * Null until a refresh returns items; loadMoreNews reads it with !!, so it expects a
     * successful refresh to have run first.
     */
    private var endPublishTime: Long? = null
    var columnCode: String? = null
    /**
     * One minute in milliseconds.
     */
    private val TIME_INTERVAL = 60 * 1000
    /**
     * Starts at construction time, so a timed reload within the first minute is skipped.
     */
    private var lastInvisibleTime = System.currentTimeMillis()


    constructor(model: BaseNewsModel?, fragment: BaseNewsFragment?) : super(model, fragment)

    fun loadNewsWithNoLoading() {
        loadNews()
    }

    /**
     * Reloads only if more than a minute has passed since the screen was last hidden. Hidden at 0
     * s, a call at 90 s loads; a call at 30 s does nothing.
     */
    fun loadNewsWithNoLoadingWithTimeInterval() {
        if (System.currentTimeMillis() - lastInvisibleTime > TIME_INTERVAL) {
            loadNewsWithNoLoading()
        }
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        lastInvisibleTime = System.currentTimeMillis()
    }


    /**
     * Shows the full progress view first; loadNewsWithNoLoading reloads without it.
     */
    fun loadNewsWithRefresh() {
        view.showLoadProgress()
        loadNews()
    }

    private fun loadNews() {
        // Cancels any earlier refresh or load-more still in flight, so its late result cannot
        // overwrite this one.
        unSubscribe(loadNewsSubscription)
        // An in-flight load-more is dropped and its footer spinner stopped, which also clears the
        // fragment's isLoadingMore flag.
        if (loadMoreNewsSubscription?.isUnsubscribed == false) {
            unSubscribe(loadMoreNewsSubscription)
            view.stopLoading()
        }
        // A time of 0 requests the newest page.
        loadNewsSubscription = model.loadNewsData(columnCode, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<List<StockNews>>() {
                    override fun onNext(stockNewses: List<StockNews>?) {
                        if (stockNewses == null || stockNewses.isEmpty()) {
                            // When content is already shown, an empty reply leaves the list in
                            // place and only refreshes the item dates.
                            if (hasLoadedNews()) {
                                view.refreshItemDate()
                                return;
                            }
                            view.showEmpty()
                        } else {
                            view.showContent()
                            view.showNews(stockNewses)
                            // The last item's timestamp becomes the cursor for the next load-more.
                            endPublishTime = stockNewses[stockNewses.size - 1].sortTimestamp
                        }
                    }

                    override fun onError(e: NBException?) {
                        super.onError(e)
                        if (hasLoadedNews()) {
                            view.refreshItemDate()
                            return;
                        }
                        view.showError()
                    }
                })
    }

    fun loadMoreNews() {
        view.showLoading()
        view.noShowNoMore()
        unSubscribe(loadMoreNewsSubscription)
        loadMoreNewsSubscription = model.loadNewsData(columnCode, endPublishTime!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<List<StockNews>>() {
                    override fun onNext(stockNewses: List<StockNews>?) {
                        // The spinner is stopped before the result is checked, so the fragment's
                        // loading flag resets whatever comes back.
                        view.stopLoading()
                        view.refreshItemDate()
                        if (stockNewses != null && !stockNewses.isEmpty()) {
                            view.addMore(stockNewses!!)
                            endPublishTime = stockNewses!![stockNewses!!.size - 1].sortTimestamp
                        } else {
                            // An empty or null page is treated as the end of the column.
                            view.showNoMore()
                        }

                    }

                    // The list and the cursor stay unchanged, so the next load-more asks for the
                    // same page again.
                    override fun onError(e: NBException?) {
                        super.onError(e)
                        view.stopLoading()
                        view.refreshItemDate()
                    }
                })
    }


    private fun hasLoadedNews(): Boolean {
        return endPublishTime != null
    }

    /**
     * Does nothing for null or an already unsubscribed subscription.
     */
    private fun unSubscribe(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }


}
