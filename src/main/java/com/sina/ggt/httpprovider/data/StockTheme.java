/*
 * One theme with its ratio, change percent and member codes in one string.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 个股所属题材；stocks为逗号分隔的marketCode
 */
public class StockTheme {
    public String id;
    public String name;
    public double ratio;
    public double upDownPercent;
    public String stocks;
}
