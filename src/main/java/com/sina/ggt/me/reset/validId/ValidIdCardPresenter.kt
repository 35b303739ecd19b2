/*
 * Checks an ID number first on the device, then on the server, and reports the result to
 * ValidIdCardView. validId rejects short or blank input before any request is made.
 * validIdNumToServer cancels any earlier request, takes a new requestId and subscribes on the main
 * thread. A success or failure reply goes straight to the view. Errors show the gateway's own
 * message when it has one. A login demand triggers reLogin and then a resend. An expired token
 * triggers a refresh and then a resend. Each resend runs only if requestId still equals the id
 * captured for that request. So a newer check or a teardown quietly drops the pending retry.
 */
package com.sina.ggt.me.reset.validId

import android.app.Activity
import android.text.TextUtils
import com.lorneza.trade.account.TradeAccountManager
import com.lorneza.trade.core.api.rx.NBException
import com.lorneza.trade.core.api.rx.NBTradeSubscriber
import com.lorneza.trade.TradeNavigation
import com.sina.ggt.NBApplication
import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.TradeResult
import com.sina.ggt.support.fdzq.TradeHelper
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class ValidIdCardPresenter(
        model: ValidIdCardModel,
        view: ValidIdCardView
) : NBFragmentPresenter<ValidIdCardModel, ValidIdCardView>(model, view) {

    /**
     * The single active server check, replaced or cancelled as a whole.
     */
    private var subscribe: Subscription? = null

    /**
     * Bumped on each check and on view teardown, so a late re-login or refresh of an older check
     * does not re-send it.
     */
    private var requestId = 0

    fun validId(activity: Activity, idNum: String) {
        // For example, a 14-character entry gets the hint without any network call.
        if (!isIdCardValid(idNum)) {
            view.showHint("请输入正确的证件号")
        } else {
            validIdNumToServer(activity,idNum)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unsubscribe(subscribe)
        // Bumping the id makes reLogin or refresh callbacks that arrive after teardown fail their
        // checkId test, so they do not resend to a gone view.
        requestId++
    }

    fun validIdNumToServer(activity: Activity, idNum: String) {
        unsubscribe(subscribe)
        // For example, the first check captures 1. If teardown then makes requestId 2, that
        // check's retry sees 1 != 2 and does nothing.
        val checkId = ++requestId
        // The token is read again on each call, so a retry after refresh or re-login sends the
        // current one.
        subscribe = model.validIdNumToServer(TradeHelper.getInstance().fdToken, idNum)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : NBTradeSubscriber<String>() {
                    override fun onCompleted() {
                    }

                    override fun onSuccess(t: TradeResult<String>?) {
                        if (t != null && t.isSuccess) {
                            view.showSuccess()
                        } else {
                            view.showHint(t?.info ?: NBApplication.from().getString(R.string.hint_net_exception))
                        }
                    }

                    override fun onError(e: NBException?) {
                        // the gateway refuses with a status of its own and its text (NBTradeSubscriber.onNext)
                        if (e?.errorResult == null || TextUtils.isEmpty(e.errorResult.message)) {
                            view.showHint(NBApplication.from().getString(R.string.hint_net_exception))
                        } else {
                            view.showHint(e.errorResult.message)
                        }
                    }

                    override fun onNeedLogin() {
                        // A successful re-login resends the same ID number. A re-login error shows
                        // nothing, and a further login demand opens the login screen.
                        TradeAccountManager.getInstance().reLogin(true, object : TradeAccountManager.TradeCallback<String>{
                            override fun onStart() {
                            }

                            override fun onSuccess(result: String?) {
                                // The resend takes a fresh requestId itself, so callbacks still
                                // tied to this round no longer match.
                                if (checkId == requestId) validIdNumToServer(activity, idNum)
                            }

                            override fun onError() {
                            }

                            override fun onNeedLogin() {
                                TradeNavigation.openLoginActivity(activity)
                            }

                        })
                    }


                    override fun onTokenExpired() {
                        // A failed refresh and a login demand here are both dropped without a
                        // hint. Only a successful refresh resends.
                        TradeAccountManager.getInstance().updateToken(object : TradeAccountManager.TradeCallback<Any> {
                            override fun onStart() {
                            }

                            override fun onSuccess(result: Any?) {
                                if (checkId == requestId) validIdNumToServer(activity, idNum)
                            }

                            override fun onError() {
                            }

                            override fun onNeedLogin() {
                            }
                        })
                    }
                })
    }

    private fun unsubscribe(m1: Subscription?) {
        // A null-safe cancel shared by teardown and each new check.
        if (m1 != null && !m1.isUnsubscribed) {
            m1.unsubscribe()
        }
    }

    // An ID number must not be blank and needs at least 15 characters
    private fun isIdCardValid(idNum: String?): Boolean {
        // Only the length is checked, not which characters are used. Blank text fails, 14
        // characters fail, and 15 or 18 pass.
        return idNum != null && !idNum.isBlank() && idNum.length >= 15
    }
}
