/*
 * Loads the user's professor list each time the presenter starts and lets the user bind to a
 * teacher. Each request kind has its own subscription field. That field is cancelled before a new
 * request of that kind and again on stop, so at most one load and one bind are pending at a time.
 * Load results map to showEmpty, showError or updateData, and a successful bind triggers a reload.
 */
package com.sina.ggt.me.myTeacher

import android.os.Bundle

import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.NBActivityPresenter
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Professor
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.me.UserHelper
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.utils.PlatformIdUtil
import com.sina.ggt.utils.ToastUtils

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class MyTeacherActivityPresenter(view: IMyTeacherView) : NBActivityPresenter<RxModel, IMyTeacherView>(RxModel(), view) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Reloads on every start, so coming back to the screen refreshes the list.
     */
    override fun onStart() {
        super.onStart()
        loadData()
    }

    /**
     * Cancels both pending requests so their callbacks do not reach the view after stop.
     */
    override fun onStop() {
        super.onStop()
        unsubscribeLoad()
        unsubscribeBind()
    }

    private var loadSubscription: Subscription? = null

    /**
     * 获取列表数据
     */
    fun loadData() {
        // Cancels any earlier load so only the latest response updates the view.
        unsubscribeLoad()

        view.showProgress()

        loadSubscription = HttpApiFactory.getGgtApi().fetchProfessors(UserHelper.getInstance().userId, PlatformIdUtil.getPlatformId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<Professor>>>() {
                    override fun onNext(response: Result<List<Professor>>?) {
                        // A null response, null data and an empty list all lead to the empty
                        // state.
                        if (response == null || response.data == null || response.data.isEmpty()) {
                            view.showEmpty()
                            return
                        }
                        view.updateData(response.data)
                    }

                    override fun onError(e: NBException?) {
                        view.showError()
                    }
                })

        addSubscription(loadSubscription)
    }

    /**
     * 释放loadSubscription
     */
    private fun unsubscribeLoad() {
        loadSubscription?.unsubscribe()
        loadSubscription = null
    }


    private var bindSubscript: Subscription? = null

    /**
     * 释放bindSubscript
     */
    private fun unsubscribeBind() {
        bindSubscript?.unsubscribe()
        bindSubscript = null
    }

    /**
     * Binds the current user to the professor by id. A success toast is followed by a list reload,
     * and a failure toast shows the server message.
     */
    fun bindTeacher(professor: Professor) {
        unsubscribeBind()

        view.showProgress()

        bindSubscript = HttpApiFactory.getGgtApi().bindTeacher(UserHelper.getInstance().userId, professor.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<*>>() {
                    override fun onError(e: NBException?) {
                        ToastUtils.show("订阅失败：网络错误")
                        view.hideProgress()
                    }

                    override fun onNext(response: Result<*>?) {
                        if (response?.isSuccess!!) {
                            ToastUtils.show("订阅成功!")
                            // Reloads so the list reflects the new binding.
                            loadData()
                        } else {
                            ToastUtils.show("订阅失败：${response!!.message}")
                        }
                        view.hideProgress()
                    }
                })

        // Tracked on every call as soon as the request is sent, whatever the outcome.
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("我的老师")
                .withElementContent("点击老师的订阅按钮")
                .track()
    }

}
