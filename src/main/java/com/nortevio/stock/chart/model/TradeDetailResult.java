package com.nortevio.stock.chart.model;

import java.util.List;

/**
 * The trade list answer: the latest trades.
 */
public class TradeDetailResult {
    public List<TradeDetail> list;
}
