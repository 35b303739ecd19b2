package com.sina.ggt.quote.select.quantificat;

/**
 * Posted by QuantificatDataManager each time it has loaded the strategy's yields.
 */
public class QuantificateEvent {
    public double year_p;

    public QuantificateEvent(double year_p) {
        this.year_p = year_p;
    }
}
