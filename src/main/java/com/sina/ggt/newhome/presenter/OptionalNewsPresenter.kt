/*
 * Loads a news feed for a fragment in two modes: a refresh that passes no cursor, and a load-more
 * that passes the sortTimestamp of the last item shown. lastSortTime is the shared cursor. Each
 * non-empty reply sets it to its last item's sortTimestamp. Whether it is non-null decides between
 * showing an error or empty screen and just refreshing item dates. A refresh cancels both a
 * pending refresh and a pending load-more, while a load-more cancels only an earlier load-more.
 * Each time the page becomes visible, it refreshes.
 */
package com.sina.ggt.newhome.presenter

import com.nortevio.appframework.BasePresenter
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.data.OptionalNewsItem
import com.sina.ggt.newhome.fragment.HomeOptionalNewsFragment
import com.sina.ggt.news.OptionalNewsModel
import rx.Subscription

class OptionalNewsPresenter(model: OptionalNewsModel?, fragment: HomeOptionalNewsFragment?) : BasePresenter<OptionalNewsModel, HomeOptionalNewsFragment>(model, fragment) {


    private var lastInvisibleTime = System.currentTimeMillis()
    private var lastSortTime: Long? = null
    private var loadNewsSubscription: Subscription? = null
    private var loadMoreNewsSubscription: Subscription? = null

    private var viewHasData: Boolean = false
    
    /**
     * Shows the progress indicator, then runs the same refresh that becoming visible triggers.
     */
    fun loadNewsWithRefresh() {
        view.showLoadProgress()
        loadNews()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        view.showStockContainer()
        loadNews()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        lastInvisibleTime = System.currentTimeMillis()
    }

    //刷新
    fun loadNews() {
        // A newer refresh cancels the pending one, and any load-more, so an older reply can't
        // overwrite its items or cursor.
        unSubscribe(loadNewsSubscription)
        // The comparison with false is true only for a live load-more; a null subscription gives
        // null, so stopLoading runs only when a load-more was really cut short.
        if (loadMoreNewsSubscription?.isUnsubscribed == false) {
            unSubscribe(loadMoreNewsSubscription)
            view!!.stopLoading()
        }

        // No scheduler is chosen here, unlike the other presenters, so callbacks run on whatever
        // thread the model's observable emits on.
        loadNewsSubscription = model!!.loadOptionalNews(null)
                .subscribe(object : NBSubscriber<List<OptionalNewsItem>?>() {
                    override fun onNext(itemList: List<OptionalNewsItem>?) {
                        // A null list keeps an already shown feed and only refreshes its dates;
                        // with nothing loaded yet, the error view shows.
                        if (itemList == null) {
                            if (hasLoadedNews()) {
                                view!!.refreshItemDate()
                            } else {
                                view!!.showError()
                            }
                        } else {
                            viewHasData = true
                            // An empty list follows the same split as null, but shows the empty
                            // view instead of the error view.
                            if (itemList.size == 0) {
                                if (hasLoadedNews()) {
                                    view!!.refreshItemDate()
                                } else {
                                    //显示空
                                    view!!.showEmpty()
                                }
                            } else {
                                view!!.showContent()
                                view!!.showNews(itemList)
                                // For example, items with sortTimestamps 900, 800 and 700 leave
                                // lastSortTime at 700, which loadMoreNews then sends.
                                lastSortTime = itemList[itemList.size - 1].sortTimestamp//记录最后一条时间
                            }
                        }
                    }

                    // A failed refresh follows the same rule as a null list.
                    override fun onError(e: NBException?) {
                        super.onError(e)
                        if (hasLoadedNews()) {
                            view!!.refreshItemDate()
                        } else {
                            view!!.showError()
                        }
                    }
                })
    }

    /**
     * Shows the loading footer and hides any no-more marker before asking for the page after
     * lastSortTime; if nothing has loaded yet, the model gets null, as in a refresh.
     */
    fun loadMoreNews() {
        view!!.showLoading()
        view!!.noShowNoMore()
        unSubscribe(loadMoreNewsSubscription)
        loadMoreNewsSubscription = model!!.loadOptionalNews(lastSortTime)
                .subscribe(object : NBSubscriber<List<OptionalNewsItem>?>() {
                    override fun onNext(itemList: List<OptionalNewsItem>?) {
                        view!!.stopLoading()
                        // An empty page marks the end: dates refresh and the no-more marker shows.
                        // A null list only refreshes dates and keeps the cursor, so a later
                        // load-more asks for the same position.
                        if (itemList != null) {
                            if (itemList.size == 0) {
                                view!!.refreshItemDate()
                                view!!.showNoMore()
                            } else {
                                view!!.addMore(itemList)
                                lastSortTime = itemList[itemList.size - 1].sortTimestamp//记录最后一条时间
                            }
                        } else {
                            view!!.refreshItemDate()
                        }
                    }

                    // A failed load-more also keeps lastSortTime, so a retry requests the same
                    // page.
                    override fun onError(exception: NBException) {
                        super.onError(exception)
                        view!!.stopLoading()
                        view!!.refreshItemDate()
                    }
                })
    }

    /**
     * True once any non-empty page has arrived, since lastSortTime is set only from received
     * items.
     */
    private fun hasLoadedNews(): Boolean {
        return lastSortTime != null
    }

    private var endPublishTime: Long? = null
    /**
     * Cancels only live subscriptions; null or already finished ones are left alone.
     */
    private fun unSubscribe(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}
