package com.nortevio.retrofit2.error;

import com.nortevio.retrofit2.exception.ApiHttpException;

/**
 * What went wrong with a request: the HTTP status (0 when no response came) and a message.
 */
public class RequestError {
    public final int code;
    public final String message;
    public final Throwable throwable;

    public RequestError(int code, String message, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.throwable = throwable;
    }

    public static RequestError from(Throwable throwable) {
        int code = throwable instanceof ApiHttpException ? ((ApiHttpException) throwable).code() : 0;
        return new RequestError(code, throwable.getMessage(), throwable);
    }
}
