/*
 * Style for the AVG indicator: no periods, two labels for price and average price, and a colour
 * pair chosen by theme mode. getColors returns darkColors only in dark mode. The base colors field
 * always keeps lightColors.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

import com.nortevio.stock.chart.theme.ThemeColors;

public class AvgConfig extends BaseConfig {
    private static final int[] lightColors = {
            Color.parseColor("#333333"),
            Color.parseColor("#ff8080")
    };
    private static final int[] darkColors = {
            Color.parseColor("#475280"),
            Color.parseColor("#ff8080")
    };
    public static final String[] labels2 = {"价格", "均价"};

    public AvgConfig() {
        super("AVG", new int[] {}, lightColors, labels2);
    }

    @Override
    public int[] getColors() {
        // Reads the theme mode on each call, so a mode switch takes effect without rebuilding this
        // config.
        return ThemeColors.ColorPalette.mode == ThemeColors.Mode.DARK ? darkColors : lightColors;
    }
}
