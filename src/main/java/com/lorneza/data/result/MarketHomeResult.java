package com.lorneza.data.result;

import com.lorneza.data.Stock;

import java.util.List;

/**
 * The market home page of the quote API: its index stocks.
 */
public class MarketHomeResult {
    public List<Stock> indexList;
}
