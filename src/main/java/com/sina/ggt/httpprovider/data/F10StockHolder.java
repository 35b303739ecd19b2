/*
 * Holds a company's share-capital and holder figures. Every value is a string, so none needs
 * conversion before display and any arithmetic must parse first.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 股本股东（界面用的格式化文本）
 */
public class F10StockHolder {
    public String totalMoney;
    public String flowMoney;
    public String totalShamt;
    public String totalShrto;
    public String kavgsh;
    public String firstStockHolder;
    public String holderRto;
    public String flowHolderRto;
}
