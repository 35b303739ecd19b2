/*
 * Sets up DMI with 14 bars for the directional sums and 6 bars for averaging ADX and spacing ADXR.
 * The four colors match PDI, MDI, ADX and ADXR in order.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class DmiConfig extends BaseConfig {
    private static final int[] periods = {14, 6};
    private static final int[] colors = {
            Color.parseColor("#80b5ff"),
            Color.parseColor("#ffa980"),
            Color.parseColor("#d957b6"),
            Color.parseColor("#2ee6e6")
    };
    private static final String[] labels = {"PDI", "MDI", "ADX", "ADXR"};

    public DmiConfig() {
        super("DMI", periods, colors, labels);
    }
}
