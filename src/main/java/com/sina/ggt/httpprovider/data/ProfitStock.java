/*
 * Holds a hot-stock profit summary: a double multiple, an int position and the market codes it
 * covers.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 热点股收益：allProfit为累计增长倍数，position为仓位（-1表示无）
 */
public class ProfitStock {
    public double allProfit;
    public int position;
    public List<String> marketCodes;
}
