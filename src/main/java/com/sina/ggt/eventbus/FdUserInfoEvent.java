/*
 * Wraps one TradeUser instance, stored by reference through the constructor.
 */
package com.sina.ggt.eventbus;

import com.sina.ggt.httpprovider.data.TradeUser;

public class FdUserInfoEvent {
    public TradeUser fdTradeUser;

    public FdUserInfoEvent(TradeUser fdTradeUser) {
        this.fdTradeUser = fdTradeUser;
    }
}
