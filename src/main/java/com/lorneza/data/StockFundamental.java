package com.lorneza.data;

/**
 * Fundamentals of a stock from the stock API (per-share figures, as sent).
 */
public class StockFundamental {
    public String symbol;
    public String market;
    public String nav;
    public String ttmdivshr;
    public String ttmepsxclx;
}
