package com.sina.ggt.httpprovider.data;

/**
 * 交易登录得到的交易token
 */
public class TradeAuth {
    private String tradeToken;

    public String getTradeToken() {
        return tradeToken;
    }

}
