/*
 * Generic trade envelope; a body lacking status reads as 0 and so passes isSuccess.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 交易接口返回：status为0表示成功，info为说明
 */
public class TradeResult<T> {
    public int status;
    public String info;
    public T data;

    public boolean isSuccess() {
        return status == 0;
    }
}
