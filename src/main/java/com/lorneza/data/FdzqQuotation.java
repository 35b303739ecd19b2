package com.lorneza.data;

/**
 * One K-line bar or one minute of the intraday line (ResponseConverter.toKlines/toMinQuotations).
 * For minutes, totalVolumn/totalAmount are the day's running totals and volumn/amount the
 * minute's own.
 */
public class FdzqQuotation {
    /** seconds */
    public long time;
    public double open;
    public double close;
    public double high;
    public double low;
    public double preClose;
    public double volumn;
    public double amount;
    public double totalVolumn;
    public double totalAmount;
    public double avg;
}
