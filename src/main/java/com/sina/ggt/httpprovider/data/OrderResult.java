/*
 * Read-only result of placing an order: the order number, a trade id and the charge as text,
 * settable only by reflection.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 下单/生成交易的结果
 */
public class OrderResult {
    private String order_no;
    private String tradeId;
    private String charge;

    public String getOrder_no() {
        return order_no;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getCharge() {
        return charge;
    }

}
