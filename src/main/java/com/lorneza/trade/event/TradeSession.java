package com.lorneza.trade.event;

import com.lorneza.data.Stock;

/**
 * A stock whose quote changed; type: 1 dyna, 2 pre, 3 post, 4 static, 5 statistics, 7 whole stock.
 */
public class TradeSession {
    public final Stock stock;
    public final int type;

    public TradeSession(Stock stock, int type) {
        this.stock = stock;
        this.type = type;
    }
}
