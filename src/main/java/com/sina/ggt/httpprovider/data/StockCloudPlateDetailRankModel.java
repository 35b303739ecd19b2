/*
 * Plain Gson shape with public fields; a missing price or percent reads as zero.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 板块内股票排行中的一只股票：最新价lastPrice，涨跌幅upDownPercent（百分比）
 */
public class StockCloudPlateDetailRankModel {
    public String symbol;
    public String name;
    public double lastPrice;
    public double upDownPercent;
}
