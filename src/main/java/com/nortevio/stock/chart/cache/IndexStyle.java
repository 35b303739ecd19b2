package com.nortevio.stock.chart.cache;

/**
 * Settings of one indicator: its name, periods, line colours and line labels (colours and labels
 * pair by index).
 */
public interface IndexStyle {
    String getName();

    /** the periods, or the custom values when set */
    int[] getActiveValues();

    int[] getPeriods();

    int[] getColors();

    String[] getLabels();
}
