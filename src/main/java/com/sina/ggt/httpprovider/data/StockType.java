/*
 * Three integer flags per stock; Gson leaves a missing flag at 0.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 个股属性：融资融券、港股通、深股通（1为是）
 */
public class StockType {
    public int isRzrq;
    public int isGgt;
    public int isSgt;
}
