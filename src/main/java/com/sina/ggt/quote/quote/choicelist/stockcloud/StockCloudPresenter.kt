/*
 * Fetches a plate ranking list from the cloud API and hands it to the view on the main thread.
 * getCloudData starts the request and keeps its Subscription. onDestroyView cancels that
 * Subscription, so no result reaches a view that is gone.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud

import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.PlateData
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel

import rx.Subscription

class StockCloudPresenter constructor(model: RxModel, view: StockCloudPagerView) : NBFragmentPresenter<RxModel, StockCloudPagerView>(model, view) {

    /**
     * Holds only the latest request, because each getCloudData call replaces it.
     */
    var subscribe: Subscription? = null

    fun getCloudData(type: Int, category: Int) {
        subscribe = HttpApiFactory.getCloudApi().getCloudPlateRank(PlateData(type, category, 50))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : NBSubscriber<Result<List<StockCloudPlateRankModel>>>() {
                    override fun onNext(result: Result<List<StockCloudPlateRankModel>>?) {
                        // Null or unsuccessful results are dropped without touching the view.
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

    private fun unSubscribe(subscription: Subscription?) {
        // Skips null and already-cancelled subscriptions, so calling it twice is harmless.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe()
        }
    }
}
