package com.lorneza.trade.model.ib;

/**
 * Rate of one currency pair of an IB account (/trade/ib/exchangeRate, and the reply of
 * /trade/ib/exchange), as the server writes it.
 */
public class IBExchangeRate {
    private String rate;

    public String getRate() {
        return rate;
    }
}
