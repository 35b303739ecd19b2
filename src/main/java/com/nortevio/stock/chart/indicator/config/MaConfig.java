/*
 * Moving-average style: periods 5, 10 and 20, paired by index with labels MA5, MA10, MA20 and
 * three line colours.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class MaConfig extends BaseConfig {
    private static final int[] periods = {5, 10, 20};
    private static final int[] colors5 = {
            Color.parseColor("#80b5ff"),
            Color.parseColor("#ffa980"),
            Color.parseColor("#d957b6")
    };
    private static final String[] labels6 = {"MA5", "MA10", "MA20"};

    public MaConfig() {
        super("MA", periods, colors5, labels6);
    }

}
