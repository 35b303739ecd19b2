package com.nortevio.retrofit2.exception;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Thrown by the calls of a {@link com.nortevio.retrofit2.RetrofitBuilder} Retrofit for an HTTP
 * error status.
 */
public class ResponseException extends ApiHttpException {

    public ResponseException(HttpException cause) {
        super(cause);
    }

    public Response<?> getResponse() {
        return response();
    }
}
