/*
 * Holds one date's money-flow figures in four order-size tiers, each with a buy and a sell amount.
 * Gson maps the JSON keys r0_in through r3_out onto the descriptive field names. Any key missing
 * from the JSON leaves its field at 0.0.
 */
package com.sina.ggt.httpprovider.data;

import com.google.gson.annotations.SerializedName;

/**
 * 资金流向详情
 */
public class FundDetailInfo {

    public String date; //日期time

    @SerializedName("r0_in")
    public double veryLargeIn; //超大单买入额

    @SerializedName("r0_out")
    public double veryLargeOut; //超大单卖出额

    @SerializedName("r1_in")
    public double largeIn; //大单买入额

    @SerializedName("r1_out")
    public double largeOut; //大单卖出额

    @SerializedName("r2_in")
    public double mediumIn; //中单买入额

    @SerializedName("r2_out")
    public double mediumOut; //中单卖出额

    @SerializedName("r3_in")
    public double smallIn; //小单买入额

    @SerializedName("r3_out")
    public double smallOut; //小单卖出额

}
