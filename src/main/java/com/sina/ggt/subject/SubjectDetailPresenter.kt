/*
 * Fetches one topic's stock list and passes it to the detail view. loadData calls the base class's
 * unsubscribe before each new request, and onDestroyView calls it again. The response is observed
 * on the Android main thread. A successful result makes the view show its content and then the
 * data; any other result shows the server message as a toast.
 */
package com.sina.ggt.subject

import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ChoiceMainSubject
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.utils.ToastUtils

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class SubjectDetailPresenter(model: RxModel?, view: SubjectDetailView?) : BasePresenter<RxModel, SubjectDetailView>(model, view) {
    /**
     * Assigned by each loadStockListData call and registered with addSubscription so unsubscribe
     * can reach it.
     */
    private lateinit var detailStockSubList: Subscription

    fun loadData(id: String?) {
        unsubscribe()
        loadStockListData(id)
    }

    private fun loadStockListData(id: String?) {
        detailStockSubList = HttpApiFactory.getNewStockApi().getSubjectsStockList(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<ChoiceMainSubject>>() {
                    override fun onNext(result: Result<ChoiceMainSubject>?) {
                        // A null result is ignored, which leaves the view in its progress state;
                        // showContent runs before showStockData so the content is already visible
                        // when the list arrives.
                        result?.let { data ->
                            if (data.isNewSuccess()) {
                                view.showContent()
                                view.showStockData(data.data)
                            } else {
                                ToastUtils.show(data.message)
                            }
                        }
                    }
                })
        addSubscription(detailStockSubList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unsubscribe()
    }
}
