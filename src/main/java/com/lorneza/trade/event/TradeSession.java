package com.lorneza.trade.event;

import com.lorneza.data.Stock;

/**
 * A stock whose quote changed; type: 1 dyna, 2 pre, 3 post, 4 static, 5 statistics, 7 whole stock. The trade screens
 * that listen for StockChangeEvent get it too.
 */
public class TradeSession extends StockChangeEvent {

    public TradeSession(Stock stock, int type) {
        super(stock, type);
    }
}
