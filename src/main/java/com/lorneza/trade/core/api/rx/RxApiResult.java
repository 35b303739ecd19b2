/*
 * Has no setters, so only Gson fills these fields. toString writes code, message and result on one
 * line.
 */
package com.lorneza.trade.core.api.rx;

/**
 * Gson-parsed envelope {"code": 1, "message": "...", "result": ...}; code 1 is success.
 */
public class RxApiResult<T> {
    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "RxApiResult{code=" + code + ", message='" + message + "', result=" + result + "}";
    }
}
