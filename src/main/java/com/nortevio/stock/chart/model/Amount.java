package com.nortevio.stock.chart.model;

/**
 * The traded amount of a day (date as yyyy-MM-dd).
 */
public class Amount {
    public String date;
    public double amount;
}
