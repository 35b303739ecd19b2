/*
 * One compared stock: its candles, its similarity ratio to the original and the matching sections.
 */
package com.sina.ggt.httpprovider.data.simk;

import java.util.List;

/**
 * 一只股票的K线，及与原股票的相似度和相似区段
 */
public class SimQuote {
    public String securityCode;
    public String securityName;
    public float simRatio;
    public List<SimSection> simSections;
    public List<SimKline> klines;

    /**
     * Leaves simRatio at 0 and simSections null, so a quote built here carries no similarity data.
     */
    public SimQuote(String securityCode, String securityName, List<SimKline> klines) {
        this.securityCode = securityCode;
        this.securityName = securityName;
        this.klines = klines;
    }
}
