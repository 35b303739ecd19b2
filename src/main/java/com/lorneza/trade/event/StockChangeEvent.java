package com.lorneza.trade.event;

import com.lorneza.data.Stock;

/**
 * The stock a trade screen shows has changed; type tells which part of its quote.
 */
public class StockChangeEvent {
    public final Stock stock;
    public final int type;

    public StockChangeEvent(Stock stock, int type) {
        this.stock = stock;
        this.type = type;
    }
}
