package com.lorneza.data.result;

import com.lorneza.data.Stock;
import com.lorneza.data.StockDetail;

/**
 * A stock with its detail, as the quote API's stock info returns it.
 */
public class StockInfoResult {
    public Stock stock;
    public StockDetail detail;
}
