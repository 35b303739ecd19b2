/*
 * Pairs a label with its value for one row of an order's detail view. Both are set in the
 * constructor and have no setters.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 委托详情中的一行：名称和内容
 */
public class OrderInfo {
    private String orderLabel;
    private String orderInfos;

    public String getOrderLabel() {
        return orderLabel;
    }

    public String getOrderInfos() {
        return orderInfos;
    }

    public OrderInfo(String orderLabel, String orderInfos) {
        this.orderLabel = orderLabel;
        this.orderInfos = orderInfos;
    }

}
