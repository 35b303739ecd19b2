package com.lorneza;

import com.lorneza.data.Stock;

/**
 * A quote's change against the previous close, as numbers (StockFormatter gives them as text).
 */
public class StockChangeCalc {

    /** The last traded price, 0 without a stock or a quote. */
    public static double getLastPrice(Stock stock) {
        return stock == null ? 0 : stock.getLastPrice();
    }

    public static double lastPrice(Stock stock) {
        return getLastPrice(stock);
    }

    /** Last price less the previous close; 0 while either is missing. */
    public static double getChange(Stock stock) {
        double last = getLastPrice(stock);
        if (last <= 0 || stock.statistics == null || stock.statistics.preClosePrice <= 0) {
            return 0;
        }
        return last - stock.statistics.preClosePrice;
    }

    /** The change in percent of the previous close. */
    public static double rate(Stock stock) {
        double change = getChange(stock);
        return change == 0 ? 0 : change * 100 / stock.statistics.preClosePrice;
    }

    /** 1 up, -1 down, 0 unchanged, NaN with no price yet: what the quote colours go by. */
    public static double getChangeType(Stock stock) {
        if (getLastPrice(stock) <= 0) {
            return Double.NaN;
        }
        return Math.signum(getChange(stock));
    }
}
