package com.nortevio.stock.chart.model;

/**
 * One indicator value label ("MA5:12.34") and the colour of its line.
 */
public class IndexLabel {
    public String text;
    public int color;

    public IndexLabel(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
