/*
 * Pairs a market code string with a Broker object, both stored as given by the constructor.
 */
package com.sina.ggt.eventbus;

import com.lorneza.data.Broker;

public class BrokerEvent {
    public String marketCode;
    public Broker broker;

    public BrokerEvent(String marketCode, Broker broker) {
        this.marketCode = marketCode;
        this.broker = broker;
    }
}
