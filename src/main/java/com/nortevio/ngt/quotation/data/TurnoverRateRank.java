package com.nortevio.ngt.quotation.data;

/**
 * A row of the turnover-rate ranking (value in percent).
 */
public class TurnoverRateRank extends RankResult {
    public double turnoverRatio;
}
