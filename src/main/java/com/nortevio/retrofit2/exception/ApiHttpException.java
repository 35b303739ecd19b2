package com.nortevio.retrofit2.exception;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A request answered with an HTTP error status; keeps the response so its error body can be read.
 */
public class ApiHttpException extends RuntimeException {
    private final int code;
    private final transient Response<?> response;

    public ApiHttpException(HttpException cause) {
        super(cause.getMessage(), cause);
        this.code = cause.code();
        this.response = cause.response();
    }

    public int code() {
        return code;
    }

    public Response<?> response() {
        return response;
    }
}
