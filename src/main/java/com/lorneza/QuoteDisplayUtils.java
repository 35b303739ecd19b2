package com.lorneza;

import com.lorneza.data.Stock;

/**
 * The prices of a cached quote as the FD trade screens show and value positions with them.
 */
public class QuoteDisplayUtils {

    public static double getLastPrice(Stock stock) {
        return StockUtils2.getLastPrice(stock);
    }

    /** The last price, or the previous close before the first trade of the day. */
    public static double getPrice(Stock stock) {
        return StockUtils2.getPrice(stock);
    }

    public static double getChange(Stock stock) {
        return StockChangeCalc.getChange(stock);
    }
}
