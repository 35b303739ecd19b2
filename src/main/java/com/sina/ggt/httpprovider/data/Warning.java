/*
 * One price alert rule with the stock it belongs to, identified by market, exchange and
 * instrument.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 股价预警条件：rule为空表示未设置
 */
public class Warning {
    public String ruleId;
    public String rule;
    public String market;
    public String exchange;
    public String instrument;
    public String stockName;
}
