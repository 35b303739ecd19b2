/*
 * KDJ style with periods 9, 3, 3 and K, D, J labels. Each label is paired by index with a line
 * colour.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class KdjConfig extends BaseConfig {
    private static final int[] periods = {9, 3, 3};
    private static final int[] colors2 = {
            Color.parseColor("#80b5ff"),
            Color.parseColor("#ff8080"),
            Color.parseColor("#2ee6e6")
    };
    private static final String[] labels3 = {"K", "D", "J"};

    public KdjConfig() {
        super("KDJ", periods, colors2, labels3);
    }
}
