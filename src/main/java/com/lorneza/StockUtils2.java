package com.lorneza;

import com.lorneza.data.Stock;

/**
 * Prices of a cached quote as the trade screens value positions with them.
 */
public class StockUtils2 {

    /**
     * The last traded price, 0 when there is no stock or no quote yet.
     */
    public static double getLastPrice(Stock stock) {
        return stock == null ? 0 : stock.getLastPrice();
    }

    /**
     * The price to value a holding at: the last price, or the previous close before the first
     * trade of the day; 0 when neither is known.
     */
    public static double getPrice(Stock stock) {
        double price = getLastPrice(stock);
        if (price <= 0 && stock != null && stock.statistics != null) {
            price = stock.statistics.preClosePrice;
        }
        return price;
    }
}
