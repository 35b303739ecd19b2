package com.nortevio.ngt.quotation.data;

/**
 * Company figures of a stock (the socket's CODE_i message). Share counts are in units of ten
 * thousand. status: 1 listed, 2 not yet listed, 3 delisted.
 */
public class QuotationInfo {
    public String market;
    public String code;
    public int status;
    public double totalMoney;
    public double flowMoney;
    public double perShareMoney;
    public double yearTotalProfit;
    public double todayYearProfit;
    public double nearIncome;
    public double nearProfit;
    /** price of the best ask */
    public double firstSellMoney;

    public String getMarketCode() {
        return (market == null ? "" : market) + (code == null ? "" : code);
    }
}
