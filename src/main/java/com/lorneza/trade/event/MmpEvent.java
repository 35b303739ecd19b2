package com.lorneza.trade.event;

import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;

/**
 * Bid/ask levels (mmp) of a stock, posted by TradeQuoteHandler for the order screen.
 */
public class MmpEvent {
    public final Stock stock;
    public final Mmp mmp;

    public MmpEvent(Stock stock, Mmp mmp) {
        this.stock = stock;
        this.mmp = mmp;
    }
}
