package com.nortevio.ngt.quotation.data;

/**
 * Full quote of a stock: the simple quote plus five buy and five sell levels.
 */
public class LongQuotation extends Quotation {
    public float buyPrice1;
    public float buyPrice2;
    public float buyPrice3;
    public float buyPrice4;
    public float buyPrice5;
    public double buyVolumn1;
    public double buyVolumn2;
    public double buyVolumn3;
    public double buyVolumn4;
    public double buyVolumn5;
    public float sellPrice1;
    public float sellPrice2;
    public float sellPrice3;
    public float sellPrice4;
    public float sellPrice5;
    public double sellVolumn1;
    public double sellVolumn2;
    public double sellVolumn3;
    public double sellVolumn4;
    public double sellVolumn5;
}
