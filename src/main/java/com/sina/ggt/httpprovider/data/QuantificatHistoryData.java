package com.sina.ggt.httpprovider.data;

/**
 * One entry of the quantified strategy's backtest: its annual yield and the CSI 300's yield over the
 * same span, in percent (read by QuantificatDataManager).
 */
public class QuantificatHistoryData {
    public double year_p;
    public double totalProfits300;
}
