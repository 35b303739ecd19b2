/*
 * A matched stretch as first and last trading day; both ends are plain ints.
 */
package com.sina.ggt.httpprovider.data.simk;

/**
 * 相似区段的起止交易日（yyyyMMdd）
 */
public class SimSection {
    public int beginTradingDay;
    public int endTradingDay;
}
