package com.lorneza.data.result;

/**
 * Envelope of the caixun (five-day quote) API: code 0 is success.
 */
public class CxResult<T> {
    public int code = -1;
    public String msg;
    public T data;
}
