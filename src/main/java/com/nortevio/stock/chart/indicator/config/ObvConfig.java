/*
 * OBV style: no periods, one line labelled OBV and one colour.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class ObvConfig extends BaseConfig {

    private static final int[] colors6 = {
            Color.parseColor("#ff8080")
    };
    private static final String[] labels7 = {"OBV"};

    public ObvConfig() {
        super("OBV", new int[] {}, colors6, labels7);
    }
}
