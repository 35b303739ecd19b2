/*
 * Wraps a Stock together with an int type code taken from the seven constants numbered 1 to 7.
 */
package com.sina.ggt.eventbus;

import com.lorneza.data.Stock;

public class StockEvent {
    public static final int TYPE_DYNA = 1, TYPE_DYNAPRE = 2, TYPE_DYNAPOST = 3
                                        ,TYPE_STATIC = 4,TYPE_STATISTICS = 5,TYPE_DETAIL = 6
                                        ,TYPE_STATUS = 7;//股票当前的状态

    public Stock stock;
    public int type;

    /**
     * Leaves type at its default 0, which matches none of the TYPE constants.
     */
    public StockEvent(Stock stock) {
        this.stock = stock;
    }

    public StockEvent(Stock stock, int type) {
        this.stock = stock;
        this.type = type;
    }
}
