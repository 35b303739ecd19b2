package com.nortevio.stock.chart.model;

import org.joda.time.DateTime;

/**
 * One bar of a chart line: a K-line bar (open/high/low/close/volume) or an intraday minute (close
 * and average price). bs/bsType/kpBs carry the buy and sell marks the K-line renderer draws, xochl
 * the screen points of the bar's last drawing.
 */
public class QuoteData implements Cloneable {

    public enum BsType {
        Normal, Buy, Sell
    }

    public DateTime tradeDate;
    public float open;
    public float close;
    public float high;
    public float low;
    public float preClose;
    /** intraday average price */
    public float avg;
    /** close of the backward-adjusted (HFQ) bar of the same day */
    public float hfqClose;
    public double volume;
    /** FQType value of the bar */
    public int fqType;
    /** true for a bar built from the live quote rather than loaded history */
    public boolean quotePrice;
    /** false when the symbol is suspended */
    public boolean status = true;
    /** "1" buy, other non-null values sell */
    public String bs;
    public BsType bsType = BsType.Normal;
    /** KP signal: 1 buy, 0 sell, -1 none */
    public int kpBs = -1;
    /** screen x, open y, close y, high y, low y of the last drawing */
    public float[] xochl;

    public DateTime getDateTime() {
        return tradeDate;
    }

    public QuoteData copy() {
        try {
            return (QuoteData) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
