/*
 * RSI style with two lines: RSI1 and RSI2, paired by index with periods 12 and 6 and two colours.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class RsiConfig extends BaseConfig {
    private static final int[] colors7 = {
            Color.parseColor("#f5c749"),
            Color.parseColor("#80b5ff")
    };
    private static final int[] periods = {12, 6};
    private static final String[] labels8 = {"RSI1", "RSI2"};

    public RsiConfig() {
        super("RSI", periods, colors7, labels8);
    }
}
