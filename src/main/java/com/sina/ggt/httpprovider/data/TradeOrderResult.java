/*
 * Carries the order number the server returns for a placed order.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 下单结果
 */
public class TradeOrderResult {
    private String order_no;

    public String getOrder_no() {
        return order_no;
    }

}
