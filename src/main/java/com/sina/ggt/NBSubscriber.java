/*
 * Base Rx subscriber that turns any failure into an NBException carrying a server Result, then
 * passes it to the onError(NBException) overload that subclasses override. For HTTP and response
 * exceptions it reads the error body and parses it into a Result with Gson; an incoming
 * NBException keeps its own Result. Helper methods react to session problems by showing the
 * matching dialog, or the login screen, on the current activity, unless that activity is the
 * splash screen.
 */
package com.sina.ggt;

import android.app.Activity;
import android.text.TextUtils;

import com.nortevio.logutil.Logger;
import com.nortevio.retrofit2.exception.ResponseException;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.dialog.KickDialog;
import com.sina.ggt.dialog.PayExpiredDialog;
import com.sina.ggt.dialog.TokenExpiredDialog;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.me.login.LoginActivity;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class NBSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        // Starts as an empty Result, so a failure without a readable body still yields a non-null
        // Result; only an NBException input whose errorResult is null can make it null.
        Result error = new Result();
        try {
            e.printStackTrace();
            String errorResult = null;
            if (e instanceof HttpException || e instanceof ResponseException) {
                ResponseBody body = null;
                if (e instanceof HttpException) {
                    body = ((HttpException) e).response().errorBody();
                } else if (e instanceof ResponseException) {
                    // A ResponseException without a response leaves body null, so the empty Result
                    // is kept.
                    if (((ResponseException) e).getResponse() != null) {
                        body = ((ResponseException) e).getResponse().errorBody();
                    }
                }
                if (body != null) {
                    // body.string() reads the whole body; if it throws, the catch below prints the
                    // error and the empty Result is kept.
                    errorResult = body.string();
                }
            } else if (e instanceof NBException) {
                error = ((NBException) e).errorResult;
            }
            // A null or empty body keeps the prior Result, and a JSON parse failure throws into
            // the catch without assigning, which also keeps it.
            if (!TextUtils.isEmpty(errorResult)) {
                error = GsonFactory.get().fromJson(errorResult, Result.class);
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        } finally {
            // Runs even after a parse failure, so the subscriber always gets a callback. The
            // argument's static type NBException selects the onError(NBException) overload rather
            // than this method, so there is no recursion. Anything the subclass handler throws is
            // printed and swallowed.
            try {
                onDealWithResult(error);
                this.onError(new NBException(e, error));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    protected final void onDealWithResult(Result result) {
    }

    /**
     * Returns null when there is no current activity or it is not an NBBaseActivity.
     */
    private NBBaseActivity getNBBaseActivity() {
        Activity currentActivity = NBApplication.from().getCurrentActivity();
        if (currentActivity != null && currentActivity instanceof NBBaseActivity) {
            return (NBBaseActivity) currentActivity;
        }
        return null;
    }

    private boolean isSplashActivity() {
        Activity currentActivity = NBApplication.from().getCurrentActivity();
        return currentActivity != null ? currentActivity instanceof SplashActivity : false;
    }

    /**
     * Prefers the activity's own dialog method; otherwise builds a PayExpiredDialog on the current
     * activity. Nothing happens on the splash screen or when there is no current activity; the
     * token and kick helpers below follow the same pattern.
     */
    protected void onPayExpired() {
        if (!isSplashActivity()) {
            NBBaseActivity baseActivity = getNBBaseActivity();
            if (baseActivity != null) {
                baseActivity.showPayExpiredDialog();
            } else {
                if (NBApplication.from().getCurrentActivity() != null) {
                    new PayExpiredDialog(NBApplication.from().getCurrentActivity()).show();
                }
            }
        }
    }

    protected void onTokenExpired() {
        if (!isSplashActivity()) {
            NBBaseActivity baseActivity = getNBBaseActivity();
            if (baseActivity != null) {
                baseActivity.showTokenExpiredDialog();
            } else {
                if (NBApplication.from().getCurrentActivity() != null) {
                    new TokenExpiredDialog(NBApplication.from().getCurrentActivity()).show();
                }
            }
        }
    }

    protected void onKick() {
        if (!isSplashActivity()) {
            NBBaseActivity baseActivity = getNBBaseActivity();
            if (baseActivity != null) {
                baseActivity.showKickDialog();
            } else {
                if (NBApplication.from().getCurrentActivity() != null) {
                    new KickDialog(NBApplication.from().getCurrentActivity()).show();
                }
            }
        }
    }

    /**
     * Unlike the dialog helpers, the fallback here starts LoginActivity from the current activity.
     */
    protected void onNeedLogin() {
        if (!isSplashActivity()) {
            NBBaseActivity baseActivity = getNBBaseActivity();
            if (baseActivity != null) {
                baseActivity.showLogin();
            } else {
                if (NBApplication.from().getCurrentActivity() != null) {
                    NBApplication.from().getCurrentActivity().startActivity(LoginActivity.buildIntent(NBApplication.from().getCurrentActivity()));
                }
            }
        }
    }

    /**
     * By default this only logs; subclasses override it to handle the wrapped failure, and
     * getErrorMsg supplies the text to show.
     */
    public void onError(NBException error) {
        Logger.debug("NBSubscriber", "--onError");
    }
}
