package com.lorneza.data.result;

import com.lorneza.data.Industry;
import com.lorneza.data.Stock;

import java.util.List;

/**
 * The market home page of the quote API: its index stocks and its industries.
 */
public class MarketHomeResult {
    public List<Industry> marketList;
    public List<Stock> indexList;
}
