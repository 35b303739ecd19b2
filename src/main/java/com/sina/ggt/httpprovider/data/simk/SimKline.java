/*
 * One candle's trading day and its open, high, low and close prices as floats.
 */
package com.sina.ggt.httpprovider.data.simk;

/**
 * 一根日K线；tradingDay为yyyyMMdd
 */
public class SimKline {
    public int tradingDay;
    public float open;
    public float high;
    public float low;
    public float close;
}
