/*
 * Wraps one MarketStatus object, stored by reference as passed to the constructor.
 */
package com.sina.ggt.eventbus;

import com.nortevio.ngt.quotation.data.MarketStatus;

public class MarketStatusEvent {
    public MarketStatus marketStatus;

    public MarketStatusEvent(MarketStatus marketStatus) {
        this.marketStatus = marketStatus;
    }
}
