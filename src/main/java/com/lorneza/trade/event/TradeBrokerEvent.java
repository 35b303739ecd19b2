package com.lorneza.trade.event;

import com.lorneza.data.Broker;
import com.lorneza.data.Stock;

/**
 * Broker queue of a stock, posted from the quote socket listener for the trade screens.
 */
public class TradeBrokerEvent {
    public final Stock stock;
    public final Broker broker;

    public TradeBrokerEvent(Stock stock, Broker broker) {
        this.stock = stock;
        this.broker = broker;
    }
}
