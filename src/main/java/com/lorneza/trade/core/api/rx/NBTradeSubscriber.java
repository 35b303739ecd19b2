/*
 * Turns each TradeResult into one callback chosen by its status, and folds every failure, whether
 * a non-zero status or a stream error, into the single onError(NBException) hook. Subclasses
 * override the protected hooks, onSuccess and onError(NBException). onNext and onError(Throwable)
 * are final, so this routing cannot be bypassed. For HTTP errors the response body is parsed as
 * JSON into a Result that travels inside the NBException.
 */
package com.lorneza.trade.core.api.rx;

import android.text.TextUtils;

import com.nortevio.logutil.Logger;
import com.nortevio.retrofit2.exception.ApiHttpException;
import com.google.gson.Gson;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.TradeResult;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * Subscriber for {@link TradeResult} responses; routes login, payment-expiry and error statuses to callbacks.
 */
public abstract class NBTradeSubscriber<T> extends Subscriber<TradeResult<T>> {
    @Override
    public void onCompleted() {

    }

    @Override
    public final void onNext(TradeResult<T> tradeResult) {
        // Status 1401, 1001 and 1002 go to onNeedLogin, 1101 and 1102 go to onPayExpired, and 0
        // goes to onSuccess. Any other status, say 7, becomes an NBException whose Result has code
        // 7 and the result's info as its message.
        if (tradeResult.status == 1401 || tradeResult.status == 1001 || tradeResult.status == 1002) {
            onNeedLogin();
        } else if (tradeResult.status == 1101 || tradeResult.status == 1102) {
            onPayExpired();
        } else if (tradeResult.status == 0) {
            onSuccess(tradeResult);
        } else {
            Throwable throwable = new Throwable();
            Result result = new Result();
            result.code = tradeResult.status;
            result.message = tradeResult.info;
            // The argument's static type is NBException, so this calls the onError(NBException)
            // overload directly, not the final onError(Throwable).
            onError(new NBException(throwable, result));
        }
    }

    @Override
    public final void onError(Throwable t) {
        // The default code 1 stays when the throwable is neither an HTTP error with a body nor an
        // NBException, or when reading or parsing the body throws.
        Result errorResult = new Result();
        errorResult.code = 1;
        try {
            t.printStackTrace();
            String httpErrorMsg = null;
            // 获取http返回的错误内容
            if (t instanceof HttpException || t instanceof ApiHttpException) {
                ResponseBody errorBody = null;
                if (t instanceof HttpException) {
                    errorBody = ((HttpException) t).response().errorBody();
                } else if (t instanceof ApiHttpException) {
                    if (((ApiHttpException) t).response() != null) {
                        errorBody = ((ApiHttpException) t).response().errorBody();
                    }
                }
                try {
                    httpErrorMsg = errorBody != null ? errorBody.string() : null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (t instanceof NBException) {
                errorResult = ((NBException) t).errorResult;
            }
            if (!TextUtils.isEmpty(httpErrorMsg)) {
                Gson GSON = GsonFactory.get();
                // 普通错误
                errorResult = GSON.fromJson(httpErrorMsg, Result.class);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                NBException exception = new NBException(t, errorResult);
                // This runs in finally, so the subclass hook is reached even if body reading or
                // JSON parsing threw. It resolves to onError(NBException), so it does not recurse
                // into this method.
                onError(exception);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    protected void onPayExpired() {

    }

    protected void onTokenExpired() {

    }

    protected void onNeedLogin() {

    }

    public void onError(NBException e) {
        Logger.debug("NBTradeSubscriber", "--onError");
    }

    public void onSuccess(TradeResult<T> tradeResult) {
        Logger.debug("NBTradeSubscriber", "--onError");
    }
}
