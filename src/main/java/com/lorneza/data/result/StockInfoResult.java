package com.lorneza.data.result;

import com.lorneza.data.Stock;
import com.lorneza.data.StockDetail;

import java.util.Map;

/**
 * A stock with its detail, as the quote API's stock info returns it.
 */
public class StockInfoResult {
    public Stock stock;
    public StockDetail detail;
    /** Stocks keyed by their exchange symbol ("symbol.exchange") */
    public Map<String, Stock> stockMap;
}
