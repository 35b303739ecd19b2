/*
 * Sets up Bollinger bands. The first period entry, 20, is the averaging length and the second, 2,
 * is the deviation multiplier. The colors pair with MID, UPPER and LOWER.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class BollConfig extends BaseConfig {
    private static final int[] periods = {20, 2};
    private static final int[] colors = {
            Color.parseColor("#f5c749"),
            Color.parseColor("#d880ff"),
            Color.parseColor("#2ee6e6")
    };
    private static final String[] labels = {"MID", "UPPER", "LOWER"};

    public BollConfig() {
        super("BOLL", periods, colors, labels);
    }
}
