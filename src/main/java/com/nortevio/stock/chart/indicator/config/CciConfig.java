/*
 * Sets up CCI with a single 14-bar period, one color and the label CCI, under the base config name
 * CCI.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class CciConfig extends BaseConfig {
    private static final int[] periods = {14};
    private static final int[] colors = {
            Color.parseColor("#f5c749")
    };
    private static final String[] labels = {"CCI"};

    public CciConfig() {
        super("CCI", periods, colors, labels);
    }
}
