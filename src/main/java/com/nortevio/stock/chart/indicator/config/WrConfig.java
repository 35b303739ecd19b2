/*
 * WR style: periods 10 and 6, labelled WR1 and WR2 and paired by index with two colours.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class WrConfig extends BaseConfig {
    private static final int[] periods = {10, 6};
    private static final int[] colors9 = {
            Color.parseColor("#ff8080"),
            Color.parseColor("#2ee6e6")
    };
    private static final String[] labels10 = {"WR1", "WR2"};

    public WrConfig() {
        super("WR", periods, colors9, labels10);
    }
}
