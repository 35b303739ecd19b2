/*
 * Sends a password-reset email for the current trading account and reports the outcome through
 * SendEmailView. sendResetEmail reads the account's login token, asks the model to send, and
 * handles the reply on the main thread. A successful reply shows success and logs the trading
 * account out. A failed reply shows the server's text or a generic network hint. A login demand
 * clears the stored token and opens login, while an expired token is refreshed and the send runs
 * again. One subscription field is shared: each new send and view teardown both cancel it.
 */
package com.sina.ggt.me.reset.email

import android.app.Activity
import com.lorneza.trade.account.TradeAccountManager
import com.lorneza.trade.TradeNavigation
import com.sina.ggt.NBApplication
import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.TradeResult
import com.sina.ggt.support.fdzq.TradeHelper
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class SendEmailPresenter(
        model: SendEmailModel,
        view: SendEmailView
) : NBFragmentPresenter<SendEmailModel, SendEmailView>(model, view) {

    /**
     * The single in-flight send, so it can be cancelled.
     */
    private var subscribe: Subscription? = null

    override fun onDestroyView() {
        super.onDestroyView()
        unsubscribe(subscribe)
    }

    fun sendResetEmail(t: Activity) {
        // Cancelling first means a repeated tap or a retry replaces the earlier request instead of
        // stacking answers on the view.
        unsubscribe(subscribe)
        // The token is read from the current account on every call. If the model hands back null,
        // the safe calls leave subscribe null and nothing is sent.
        subscribe = model.sendEmail(TradeHelper.getInstance().currentAccount.mFdTokenBean.loginToken)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : NBSubscriber<TradeResult<String>>() {
                    override fun onCompleted() {
                    }

                    override fun onNext(t: TradeResult<String>?) {
                        // A null result or one that is not a success falls to the hint branch.
                        // That branch prefers the server's info text and otherwise uses the
                        // generic network message.
                        if (t != null && t.isSuccess) {
                            view.showSuccess()
                            TradeAccountManager.getInstance().logout()
                        } else {
                            view.showHint(t?.info ?: NBApplication.from().getString(R.string.hint_net_exception))
                        }
                    }

                    override fun onError(e: NBException?) {
                        view.showHint(NBApplication.from().getString(R.string.hint_net_exception))
                    }

                    override fun onNeedLogin() {
                        TradeAccountManager.getInstance().clearFdToken2()
                        // Here t is the Activity argument of sendResetEmail, not a result, because
                        // this callback has no parameter of its own.
                        TradeNavigation.openLoginActivity(t)
                    }

                    override fun onTokenExpired() {
                        // Refresh the token, then send the mail again
                        TradeAccountManager.getInstance().updateToken(object : TradeAccountManager.TradeCallback<String> {
                            override fun onStart() {
                            }

                            override fun onSuccess(result: String?) {
                                // The retry goes back through sendResetEmail, so it cancels the
                                // old subscription and picks up the refreshed token from the
                                // account.
                                sendResetEmail(t)
                            }

                            override fun onError() {
                                view.showHint(NBApplication.from().getString(R.string.hint_net_exception))
                            }

                            override fun onNeedLogin() {
                                TradeNavigation.openLoginActivity(t)
                            }
                        })
                    }
                })
    }

    /**
     * A null-safe cancel shared by teardown and each new send. Subscriptions that are already
     * finished are left alone.
     */
    private fun unsubscribe(m1: Subscription?) {
        if (m1 != null && !m1.isUnsubscribed) {
            m1.unsubscribe()
        }
    }
}
