package com.nortevio.stock.chart.model;

/**
 * Answer of the chart quote server: code 0 means success.
 */
public class Result<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
