package com.nortevio.stock.chart.model;

import org.joda.time.LocalDateTime;

/**
 * One trade of the trade list: id, time (epoch millis), price, volume (shares), direction, and
 * score, the paging key the trade list is queried by.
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
    public String score;

    public LocalDateTime getDateTime() {
        return new LocalDateTime(time);
    }

    /** The trade time as hours, minutes and seconds. */
    public String getTime() {
        return getDateTime().toString("HH:mm:ss");
    }
}
