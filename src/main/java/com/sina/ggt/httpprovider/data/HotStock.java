/*
 * Records a hot stock with the price and date of its selection, both kept as text.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 热点股：marketCode为市场前缀加代码（如"sh600000"）
 */
public class HotStock {
    public String marketCode;
    public String selectPrice;
    public String chooseDate;
}
