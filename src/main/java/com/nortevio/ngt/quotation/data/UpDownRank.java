package com.nortevio.ngt.quotation.data;

/**
 * A row of the rise or fall ranking (value in percent).
 */
public class UpDownRank extends RankResult {
    public double upDownPercent;
}
