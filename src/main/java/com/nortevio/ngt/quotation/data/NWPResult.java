package com.nortevio.ngt.quotation.data;

/**
 * Outer (bought at the ask) and inner (sold at the bid) volume of a stock (dpmf_CODE message).
 */
public class NWPResult {
    public String marketCode;
    public double out;
    public double in;
}
