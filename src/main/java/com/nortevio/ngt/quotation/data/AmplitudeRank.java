package com.nortevio.ngt.quotation.data;

/**
 * A row of the amplitude ranking (value in percent).
 */
public class AmplitudeRank extends RankResult {
    public double amplitude;
}
