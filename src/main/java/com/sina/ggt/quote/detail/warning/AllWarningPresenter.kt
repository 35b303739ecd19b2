/*
 * Drives the warnings screen: each time the page becomes visible, it fetches the current user's
 * warnings and switches the view between content and empty states. Deletion batches up to four
 * rule deletions into one zipped request. Network work runs on the IO scheduler, and results
 * arrive on the Android main thread. The loader is shown before deletion and hidden on error or
 * partial failure; after a partial failure the list is reloaded.
 */
package com.sina.ggt.quote.detail.warning

import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.Warning
import com.sina.ggt.me.UserHelper
import com.sina.ggt.utils.ToastUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func4
import rx.schedulers.Schedulers

class AllWarningPresenter(model: RxModel, view: AllWarningView) : BasePresenter<RxModel, AllWarningView>(model, view) {

    override fun onUserVisible() {
        super.onUserVisible()
        getAllWarning()
    }

    /**
     * A null warning yields an immediate placeholder Result instead of a network call, so the
     * four-way zip below always has four sources to wait for.
     */
    private fun getDeleteWarningApi(warning: Warning?): Observable<Result<*>> {
        return if (warning == null) {
            Observable.just(Result<Any>())
        } else HttpApiFactory.getXlggMessageApi()
                .deleteWarning("RH", UserHelper.getInstance().userId, warning.ruleId)
    }

    /**
     * ruleIdList must hold at least one element, since index 0 is read directly; elements past the
     * fourth are ignored.
     */
    fun deleteWarning(ruleIdList: List<Warning>) {
        view.showLoading()
        // Deletes up to four warnings at once; the result is true only if every request succeeded
        Observable.zip(getDeleteWarningApi(ruleIdList[0]),
                getDeleteWarningApi(ruleIdList.getOrNull(1)),
                getDeleteWarningApi(ruleIdList.getOrNull(2)),
                getDeleteWarningApi(ruleIdList.getOrNull(3)),
                Func4<Result<*>, Result<*>, Result<*>, Result<*>, Boolean> { t1, t2, t3, t4 -> t1.isSuccess && t2.isSuccess && t3.isSuccess && t4.isSuccess })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Boolean>() {
                    override fun onNext(aBoolean: Boolean) {
                        // On full success only showDeleteSuccess is called; the loader is not
                        // hidden here.
                        if (aBoolean) {
                            view.showDeleteSuccess()
                        } else {
                            // When any deletion failed, other rules in the batch may already be
                            // gone, so the list is reloaded to match the server.
                            view.hideLoading()
                            getAllWarning()
                        }
                    }

                    override fun onError(e: NBException?) {
                        super.onError(e)
                        view.hideLoading()
                        ToastUtils.show(e?.message)
                    }
                })
    }

    fun getAllWarning() {
        HttpApiFactory.getXlggMessageApi()
                .getAllWarning(UserHelper.getInstance().userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<Warning>>>() {
                    override fun onNext(warningListResult: Result<List<Warning>>) {
                        // A failed result shows the empty state; on success, data is treated
                        // as non-null.
                        if (warningListResult.isSuccess) {
                            if (warningListResult.data.isNotEmpty()) {
                                view.showContent()
                                view.showAllWarning(warningListResult.data)
                            } else {
                                view.showEmpty()
                            }
                        } else {
                            view.showEmpty()
                        }
                    }
                })

    }
}
