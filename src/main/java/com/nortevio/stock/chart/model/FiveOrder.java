package com.nortevio.stock.chart.model;

/**
 * Five best bid and ask levels (price and volume) of a quotation, with the previous close the
 * prices are coloured against.
 */
public class FiveOrder {
    public double preClose;

    public double buyPrice01;
    public double buyPrice02;
    public double buyPrice03;
    public double buyPrice04;
    public double buyPrice05;

    public double buyVolume01;
    public double buyVolume02;
    public double buyVolume03;
    public double buyVolume04;
    public double buyVolume05;

    public double sellPrice01;
    public double sellPrice02;
    public double sellPrice03;
    public double sellPrice04;
    public double sellPrice05;

    public double sellVolume01;
    public double sellVolume02;
    public double sellVolume03;
    public double sellVolume04;
    public double sellVolume05;
}
