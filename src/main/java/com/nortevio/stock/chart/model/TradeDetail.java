package com.nortevio.stock.chart.model;

import org.joda.time.DateTime;

/**
 * One trade of the trade list: id, time, price, volume (shares) and direction.
 */
public class TradeDetail {
    public enum Type {
        BUY, SELL, NEUTRAL
    }

    public long id;
    public long time;
    public float price;
    public long volume;
    public Type type = Type.NEUTRAL;

    /** The trade time as hours, minutes and seconds. */
    public String getTime() {
        return new DateTime(time).toString("HH:mm:ss");
    }
}
