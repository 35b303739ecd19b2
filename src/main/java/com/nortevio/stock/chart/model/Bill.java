package com.nortevio.stock.chart.model;

/**
 * One big order: time, price, volume (shares) and direction.
 */
public class Bill {
    public enum Type {
        BUY, SELL, NEUTRAL
    }

    public String time;
    public float price;
    public long volume;
    public Type type = Type.NEUTRAL;

    public String getTime() {
        return time == null ? "" : time;
    }
}
