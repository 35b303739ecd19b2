package com.lorneza.data.result;

/**
 * Envelope of the lorneza quote HTTP APIs: code 0 is success, msg the error text, data the
 * payload.
 */
public class FdResult<T> {
    public int code = -1;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
