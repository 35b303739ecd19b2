package com.lorneza.trade;

import android.content.Context;

import com.lorneza.data.Stock;

/**
 * The trade module's cache: its context, session values by key (kept by TradeManager) and the one
 * shared Stock instance per market code (kept by the quote StockCache).
 */
public class StockCache {
    private static final StockCache INSTANCE = new StockCache();

    public static StockCache getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return TradeManager.getInstance().getContext();
    }

    public Object get(String key) {
        return TradeManager.getInstance().getCached(key);
    }

    public void put(String key, Object value) {
        TradeManager.getInstance().putCached(key, value);
    }

    /** The shared instance for the stock's market code, filled from the given one if it is new. */
    public Stock resolve(Stock stock) {
        return TradeManager.getInstance().getStock(stock);
    }

    public Stock getCachedStock(Stock stock) {
        return TradeManager.getInstance().getStock(stock);
    }

    public Stock cacheStock(Stock stock) {
        return TradeManager.getInstance().getStock(stock);
    }

    /** 0: HTTP answers are kept 5 minutes; above 0, 30 minutes. */
    public int getCacheLevel() {
        return 0;
    }
}
