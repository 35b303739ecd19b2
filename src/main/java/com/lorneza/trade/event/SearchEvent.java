package com.lorneza.trade.event;

import com.lorneza.data.Stock;

/**
 * A stock picked in search for the order screen.
 */
public class SearchEvent {
    public final Stock stock;

    public SearchEvent(Stock stock) {
        this.stock = stock;
    }
}
