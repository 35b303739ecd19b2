/*
 * Loads the plate's stock ranking from the cloud API and delivers it to the view on the main
 * thread. It keeps the subscription so that onDestroyView can cancel a request still in flight.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud.detail

import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.PlateDataEI
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel
import rx.Subscription

class StockCloudDetailPresenter(model: RxModel, view: StockCloudDetailView) : NBFragmentPresenter<RxModel, StockCloudDetailView>(model, view) {

    /**
     * Each call to getCloudDetailData overwrites this field, so only the latest request is
     * cancelled on destroy.
     */
    var subscribe: Subscription? = null

    fun getCloudDetailData(platEi: Int, qryTm: Int) {
        subscribe = HttpApiFactory.getCloudApi().getCloudPlateDetailRank(PlateDataEI(platEi, qryTm, 0))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<StockCloudPlateDetailRankModel>>?>() {
                    override fun onNext(t: Result<List<StockCloudPlateDetailRankModel>>?) {
                        // Null or unsuccessful results are ignored, which leaves the progress
                        // state showing.
                        if (t != null && t.isSuccess()) {
                            // The content is revealed before the data is set, in the same
                            // main-thread callback.
                            view.showContent()
                            view.showCloudData(t.datas)
                        }
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unSubscribe(subscribe)
    }

    private fun unSubscribe(subscription: Subscription?) {
        // The guard skips subscriptions that are absent or already finished.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

}
