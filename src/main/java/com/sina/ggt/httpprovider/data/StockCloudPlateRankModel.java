/*
 * Plain data holder filled by Gson; plateType is kept as the server's raw integer.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 板块涨跌排行榜中的一个板块：plateEi为板块代码（查询板块内股票排行时用），upDownPercent为涨跌幅（百分比）
 */
public class StockCloudPlateRankModel {
    public int plateEi;
    public int plateType;
    public String name;
    public double upDownPercent;
}
