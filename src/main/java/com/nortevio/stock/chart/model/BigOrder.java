package com.nortevio.stock.chart.model;

import java.util.ArrayList;

/**
 * What the big-order list shows: the buy/sell/neutral split and the orders.
 */
public class BigOrder {
    public BuySellData buySellData;
    public ArrayList<Bill> items = new ArrayList<>();

    public static class BuySellData {
        public float buyValue;
        public float sellValue;
        public float neutralValue;
    }
}
