package com.sina.ggt.quote.quote.choicelist.stockcloud

import com.nortevio.mvp.framework.b.a_2
import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.PlateData
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel

import rx.m

class StockCloudPresenter constructor(model: a_2, view: StockCloudPagerView) : NBFragmentPresenter<a_2, StockCloudPagerView>(model, view) {

    var subscribe: m? = null

    fun getCloudData(type: Int, category: Int) {
        // Requests up to 50 plate-rank entries for the given type and category.
        HttpApiFactory.getCloudApi().getCloudPlateRank(PlateData(type, category, 50))
                .a(rx.android.b.a_2.a()).b(object : NBSubscriber<Result<List<StockCloudPlateRankModel>>>() {
                    override fun onNext(result: Result<List<StockCloudPlateRankModel>>?) {
                        // A null or unsuccessful result leaves the view untouched; content is
                        // shown before the data is bound.
                        if (result != null && result.isSuccess()) {
                            view.showContent()
                            view.showCloudData(result.datas)
                        }
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unSubscribe(subscribe)
    }

    /**
     * Null or already-unsubscribed subscriptions are skipped, so repeated calls do nothing.
     */
    private fun unSubscribe(subscription: m?) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe()
        }
    }
}
