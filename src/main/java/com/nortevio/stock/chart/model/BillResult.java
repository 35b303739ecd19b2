package com.nortevio.stock.chart.model;

import java.util.List;

/**
 * The big-order answer: the orders and the bought, sold and neutral volumes.
 */
public class BillResult {
    public List<Bill> list;
    public float buyVolume;
    public float sellVolume;
    public float neutralVolume;
}
