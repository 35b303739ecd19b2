package com.lorneza.trade.event;

import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;

/**
 * Bid/ask levels (mmp) of a stock, posted from the quote socket listener for the trade screens.
 */
public class TradeMmpEvent {
    public final Stock stock;
    public final Mmp mmp;

    public TradeMmpEvent(Stock stock, Mmp mmp) {
        this.stock = stock;
        this.mmp = mmp;
    }
}
