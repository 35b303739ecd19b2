package com.sina.ggt.httpprovider.data;

/**
 * 交易登录得到的交易token
 */
public class TradeAuth {
    private String tradeToken;
    /** set when the account needs a second step (SMS code) before trading */
    private String random_code;

    public String getTradeToken() {
        return tradeToken;
    }

    public String getRandom_code() {
        return random_code;
    }

}
