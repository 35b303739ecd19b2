package com.lorneza;

/**
 * Ratio by which the exchange's COMEX deposits (initial and maintenance) are scaled to the margin
 * shown to the user (StockLabelBar): deposit * multiplier / divisor. 1:1 shows them unchanged.
 */
public class DepositRatio {
    public static double multiplier = 1;
    public static double divisor = 1;
}
