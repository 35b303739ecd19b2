/*
 * Holds one watchlist news item. sortTimestamp is a boxed Long, so it can be null, unlike the
 * primitive showTime, which defaults to 0.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 自选股资讯
 */
public class OptionalNewsItem {
    public String title;
    public String url;
    public long showTime;
    public Long sortTimestamp;
    public String stockName;
    public String symbol;
    public String market;
    public String exchange;
    public String ei;
}
