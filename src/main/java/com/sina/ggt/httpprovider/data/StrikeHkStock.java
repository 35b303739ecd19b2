/*
 * One diagnosed stock with its identity fields, integer score and last price.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 诊股热门股票及评分
 */
public class StrikeHkStock {
    public String name;
    public String code;
    public String market;
    public String exchange;
    public int score;
    public double lastPrice;
}
