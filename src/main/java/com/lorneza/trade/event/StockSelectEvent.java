package com.lorneza.trade.event;

import com.lorneza.data.Stock;

/**
 * Sticky tab switch inside the trade home (type: 1 the buy/sell tab), or a stock chosen in search
 * for buy/sell.
 */
public class StockSelectEvent {
    public int type;
    public Stock stock;

    public StockSelectEvent(int type) {
        this.type = type;
    }

    public StockSelectEvent(Stock stock) {
        this.stock = stock;
    }
}
