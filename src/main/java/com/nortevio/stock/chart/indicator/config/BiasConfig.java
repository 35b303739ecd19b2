/*
 * Sets up the BIAS indicator with three averaging periods of 6, 12 and 24 bars. Each period is
 * paired by position with a color and a line label.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class BiasConfig extends BaseConfig {
    private static final int[] periods = {6, 12, 24};
    private static final int[] colors = {
            Color.parseColor("#80b5ff"),
            Color.parseColor("#ffa980"),
            Color.parseColor("#d957b6")
    };
    private static final String[] labels = {"BIAS1", "BIAS2", "BIAS3"};

    public BiasConfig() {
        super("BIAS", periods, colors, labels);
    }
}
