/*
 * Loads the AH list from the model, wraps each entry in an AhLevel1 item, and passes the items to
 * the view on the main thread through the base presenter's success and error handlers. Only one
 * request is live at a time: a new load or onDestroy unsubscribes the previous one.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.quote.quote.item.AhLevel1
import com.sina.ggt.quote.quote.quotelist.feihushen.FHSQuoteListModel
import com.sina.ggt.support.fragment.BaseListPresenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class AhListPresenter(model: FHSQuoteListModel, view: AhListView) : BaseListPresenter<FHSQuoteListModel, AhListView, MultiItemEntity>(model, view) {

    var subscription: Subscription? = null

    override fun loadData(page: Int) {
        subscription?.unsubscribe()
        // Always requests with 0 whatever page is given, so every load returns the full list.
        subscription = model.getAhList(0)
            .map {
                it.map { AhLevel1().apply { ahInfo = it } }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NBSubscriber<List<MultiItemEntity>>() {
                override fun onNext(t: List<MultiItemEntity>?) {
                    // A null result is shown as an empty list, and both outcomes pass false as the
                    // second flag.
                    handleSuccess(t ?: ArrayList(), false)
                }

                override fun onError(e: NBException?) {
                    super.onError(e)
                    handleError(e, false)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.unsubscribe()
    }
}
