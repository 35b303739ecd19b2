package com.lorneza.trade.event;

import com.lorneza.data.Broker;
import com.lorneza.data.Stock;

/**
 * Broker queue of a stock, posted by TradeQuoteHandler for the order screen.
 */
public class BrokerEvent {
    public final Stock stock;
    public final Broker broker;

    public BrokerEvent(Stock stock, Broker broker) {
        this.stock = stock;
        this.broker = broker;
    }
}
