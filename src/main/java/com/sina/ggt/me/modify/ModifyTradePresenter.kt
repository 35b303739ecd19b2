/*
 * Drives the trade-password change screen, picking both the form state and the password rule from
 * the current account's openMarket. onResume sets the view state, and confirm validates the three
 * inputs with the same per-market rule before handing encoded values to modifyPassWord.
 * modifyPassWord sends the request through the model, observes it on the main thread and routes
 * the outcome to view hints, success, relogin or token refresh. The subscribe field is shared
 * state: it is cancelled before each new request and again in onDestroyView. Relogin and token
 * refresh both call modifyPassWord again with the same encoded values.
 */
package com.sina.ggt.me.modify

import android.app.Activity
import android.text.TextUtils
import android.util.Base64
import com.lorneza.trade.TradeNavigation
import com.lorneza.trade.account.TradeAccountManager
import com.lorneza.trade.core.api.rx.NBException
import com.lorneza.trade.core.api.rx.NBTradeSubscriber
import com.sina.ggt.NBApplication
import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.TradeResult
import com.sina.ggt.me.UserHelper
import com.sina.ggt.support.fdzq.TradeHelper
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.nio.charset.Charset

class ModifyTradePresenter(model: ModifyTradePsModel, view: ModifyTradePsView) : NBFragmentPresenter<ModifyTradePsModel, ModifyTradePsView>(model, view) {
    /**
     * Holds the single in-flight password request; each modifyPassWord call cancels it before
     * replacing it, so at most one is live.
     */
    var subscribe: Subscription? = null

    /**
     * Checks stop at the first failure and show one hint, in this order: original format, new
     * format, new equal to original, then confirmation mismatch. For example, oriPs and newPs both
     * "abc123" pass the format checks but stop at the sameness check.
     */
    fun confirm(t: Activity, oriPs: String, newPs: String, confirmPs: String) {
        if (!checkPWD(oriPs)) {
            view.showHint("原密码格式不正确")
            return
        }
        if (!checkPWD(newPs)) {
            view.showHint("新密码格式不正确")
            return
        }
        if (oriPs == newPs) {
            view.showHint("新密码不能与原密码相同")
            return
        }
        if (newPs != confirmPs) {
            view.showHint("新密码两次输入不一致")
            return
        }
        // Both passwords get the same fixed prefix and are UTF-8 Base64-encoded; confirmPs is only
        // compared and is never sent.
        modifyPassWord(t,
                Base64.encodeToString("SALT_PLACEHOLDER$oriPs".toByteArray(Charset.forName("utf-8")), Base64.DEFAULT),
                Base64.encodeToString("SALT_PLACEHOLDER$newPs".toByteArray(Charset.forName("utf-8")), Base64.DEFAULT))
    }

    private fun checkPWD(password: String): Boolean {
        val tradeHelper = TradeHelper.getInstance()
        // A null market becomes empty and falls through to the default rule; FDInteractive and
        // FDSaxo share one rule.
        val openMarket = tradeHelper.currentAccount.openMarket ?: ""
        when (openMarket) {
            "FDInteractive" -> return UserHelper.getInstance().checkTradePassword4IBOrSaxo(password)
            "FDHongKong" -> return UserHelper.getInstance().checkTradePassword4FDHK(password)
            "FDSaxo" -> return UserHelper.getInstance().checkTradePassword4IBOrSaxo(password)
            else -> return UserHelper.getInstance().checkTradePassword4FDGJ(password)
        }
    }

    override fun onResume() {
        super.onResume()
        val tradeHelper = TradeHelper.getInstance()
        val openMarket = tradeHelper.currentAccount.openMarket ?: ""
        // Uses the same market branches as checkPWD, so the form shown matches the rule used to
        // validate it.
        when (openMarket) {
            "FDInteractive" -> view.showIBOrSaxoViewState()
            "FDHongKong" -> view.showFDHKViewState()
            "FDSaxo" -> view.showIBOrSaxoViewState()
            else -> view.showFDGJState()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending request so its callbacks no longer reach a destroyed view.
        unsubscribe(subscribe)
    }

    internal fun modifyPassWord(t: Activity, oriPs: String, newPs: String) {
        unsubscribe(subscribe)
        // Without a token the call returns silently with no hint, after the old request has
        // already been cancelled.
        val fdToken = TradeHelper.getInstance().fdToken ?: return
        subscribe = model.modifyPassWord(fdToken, oriPs, newPs)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : NBTradeSubscriber<String>() {
                    override fun onCompleted() {

                    }

                    override fun onSuccess(result: TradeResult<String>?) {
                        // Success logs the trade account out before telling the view.
                        if (result != null && result.isSuccess) {
                            TradeAccountManager.getInstance().logout()
                            view.showSuccess()
                        } else {
                            // Falls back to the generic failure text when the result is null or
                            // has no info.
                            view.showHint(result?.info ?: NBApplication.from().getString(R.string.text_modify_fail))
                        }
                    }

                    override fun onError(e: NBException?) {
                        // A missing or empty server message is reported as a network exception.
                        if (e?.errorResult == null || TextUtils.isEmpty(e.errorResult.message)) {
                            view.showHint(NBApplication.from().getString(R.string.hint_net_exception))
                        } else {
                            view.showHint(e.errorResult.message)
                        }
                    }

                    override fun onNeedLogin() {
                        TradeAccountManager.getInstance().reLogin(true, object : TradeAccountManager.TradeCallback<String> {
                            override fun onStart() {

                            }

                            override fun onSuccess(result: String?) {
                                // Retries with the already-encoded values, so they are not encoded
                                // a second time.
                                modifyPassWord(t, oriPs, newPs)
                            }

                            override fun onError() {

                            }

                            override fun onNeedLogin() {
                                // If relogin itself needs credentials, the login screen opens from
                                // the activity passed to confirm.
                                TradeNavigation.openLoginActivity(t)
                            }
                        })
                    }

                    override fun onTokenExpired() {
                        TradeAccountManager.getInstance().updateToken(object : TradeAccountManager.TradeCallback<String> {
                            override fun onStart() {

                            }

                            override fun onSuccess(result: String?) {
                                // Retries the request once the token has been refreshed.
                                modifyPassWord(t, oriPs, newPs)
                            }

                            override fun onError() {

                            }

                            override fun onNeedLogin() {

                            }
                        })
                    }

                })
    }

    private fun unsubscribe(subscription: Subscription?) {
        // Does nothing for null or already-cancelled subscriptions, so repeated calls are
        // harmless.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}
