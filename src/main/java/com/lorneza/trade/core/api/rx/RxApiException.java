package com.lorneza.trade.core.api.rx;

/**
 * A failed API call: the server's (or the client's) error code and its text.
 */
public class RxApiException extends RuntimeException {
    private final String code;

    public RxApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
