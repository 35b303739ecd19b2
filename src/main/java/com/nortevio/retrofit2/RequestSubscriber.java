/*
 * Base subscriber for request streams. It ignores completion and routes every error through
 * RequestError.from to onRequestError. The default onRequestError only logs the status code,
 * message and cause, and subclasses override it to react.
 */
package com.nortevio.retrofit2;

import com.nortevio.logutil.Logger;
import com.nortevio.retrofit2.error.RequestError;

import rx.Subscriber;

/**
 * Subscriber for request streams: a failure reaches {@link #onRequestError(RequestError)}.
 */
public abstract class RequestSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onRequestError(RequestError.from(e));
    }

    protected void onRequestError(RequestError error) {
        Logger.error("RequestSubscriber", "request failed: " + error.code + " " + error.message, error.throwable);
    }
}
