/*
 * Loads the rank list and the recommend list on every resume and pushes them to MasterListView,
 * and it sends subscribe and unsubscribe requests for a teacher. Each request is bound until the
 * destroy lifecycle event and delivers on the main thread, so view calls and toasts happen on the
 * UI thread. A failed or empty rank list hides the list, while a failed or empty recommend list
 * only shows a toast. A successful subscription change asks the view to refresh its data.
 */
package com.sina.ggt.newhome.activity.MasterList

import android.text.TextUtils
import com.sina.ggt.NBActivityPresenter
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.common.lifecycle.LifeEvent
import com.sina.ggt.httpprovider.data.MasterListBean
import com.sina.ggt.httpprovider.data.MasterRankListBean
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.utils.ToastUtils
import rx.android.schedulers.AndroidSchedulers

class MasterListPresenter(model: MasterListModel, view: MasterListView) : NBActivityPresenter<MasterListModel, MasterListView>(model, view) {

    /**
     * Runs on every resume, not just the first, so each return to the screen requests both lists
     * again.
     */
    override fun onResume() {
        super.onResume()
        getMasterRanList()
        getMasterList()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun getMasterRanList() {
        model.getMasterRankList()
                .compose(bindUntil(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<MasterRankListBean>>>() {
                    override fun onNext(t: Result<List<MasterRankListBean>>) {

                        // Null and empty data are handled the same way as a failure: the list is
                        // hidden and a toast asks the user to retry later.
                        if (t.data != null && t.data.isNotEmpty()) {
                            view.showMasterRanList(t.data)
                        } else {
                            view.hideMasterList()
                            ToastUtils.show("查询高手榜失败，请稍候再试")
                        }
                    }

                    override fun onError(e: NBException?) {
                        super.onError(e)
                        view.hideMasterList()
                        ToastUtils.show("网络异常 请重试")
                    }
                })
    }

    fun getMasterList() {
        model.getMasterList()
                .compose(bindUntil(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<MasterListBean>>>() {
                    override fun onNext(t: Result<List<MasterListBean>>) {

                        // Unlike the rank list, nothing is hidden here, so whatever the view
                        // showed before stays on screen.
                        if (t.data != null && t.data.isNotEmpty()) {
                            view.showMasterList(t.data)
                        } else {

                            ToastUtils.show("查询推荐榜失败，请稍候再试")
                        }
                    }

                    override fun onError(e: NBException?) {
                        super.onError(e)
                        ToastUtils.show("网络异常 请重试")
                    }
                })
    }


    fun masterListSubcri(teacherId: String) {
        model.subcriMaster(teacherId)
                .compose(bindUntil(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<String>>() {
                    override fun onNext(result: Result<String>?) {
                        // Code 0 means success. A non-empty errorMessage is still shown on
                        // success, and then the view is refreshed. Any other code, or a null
                        // result, shows errorMessage, which may be null.
                        if (result != null && result.code == 0) {
                            if (result.errorMessage != null && !TextUtils.isEmpty(result.errorMessage)) {
                                ToastUtils.show(result.errorMessage)
                            }
                            view.refreshData()
                        } else {
                            ToastUtils.show(result?.errorMessage)
                        }
                    }

                    override fun onError(e: NBException?) {
                        super.onError(e)
                        ToastUtils.show("订阅失败，请稍候再试")
                    }
                })
    }


    fun masterListUnSubcri(teacherId: String) {
        model.unSubcriMaster(teacherId)
                .compose(bindUntil(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<String>>() {
                    override fun onNext(result: Result<String>?) {
                        if (result != null && result.code == 0) {
                            if (result.errorMessage != null && !TextUtils.isEmpty(result.errorMessage)) {
                                ToastUtils.show(result.errorMessage)
                            }
                            view.refreshData()
                        } else {
                            ToastUtils.show(result?.errorMessage)
                        }
                    }

                    override fun onError(e: NBException?) {
                        ToastUtils.show("取消订阅失败，请稍候再试")
                    }
                })
    }


    /**
     * The two requests run independently, so their results can reach the view in either order.
     */
    fun refresh() {
        getMasterList()
        getMasterRanList()
    }
}
