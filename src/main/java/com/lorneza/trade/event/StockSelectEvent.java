package com.lorneza.trade.event;

/**
 * Sticky tab switch inside the trade home (type: 1 the buy/sell tab).
 */
public class StockSelectEvent {
    public int type;

    public StockSelectEvent(int type) {
        this.type = type;
    }
}
