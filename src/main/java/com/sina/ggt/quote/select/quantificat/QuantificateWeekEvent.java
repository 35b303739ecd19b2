package com.sina.ggt.quote.select.quantificat;

/**
 * Posted by QuantificatFragment with the week's mean yield of the held stocks, in percent.
 */
public class QuantificateWeekEvent {
    public double weekProfit;

    public QuantificateWeekEvent(double weekProfit) {
        this.weekProfit = weekProfit;
    }
}
