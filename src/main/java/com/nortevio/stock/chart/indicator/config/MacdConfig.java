/*
 * MACD style holding periods 12, 9, 26 in that order. Its DIFF, DEA and MACD labels are each
 * matched by index with a colour.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class MacdConfig extends BaseConfig {
    private static final int[] periods = {12, 9, 26};
    private static final int[] colors4 = {
            Color.parseColor("#2ee6e6"),
            Color.parseColor("#d880ff"),
            Color.parseColor("#f5c749")
    };
    private static final String[] labels5 = {"DIFF", "DEA", "MACD"};

    public MacdConfig() {
        super("MACD", periods, colors4, labels5);
    }

}
