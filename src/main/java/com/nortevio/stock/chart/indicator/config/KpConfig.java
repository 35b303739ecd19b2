/*
 * KP style: no periods, and a single line labelled KP with one colour.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class KpConfig extends BaseConfig {
    private static final int[] colors3 = {
            Color.parseColor("#8180ff")
    };
    private static final String[] labels4 = {"KP"};

    public KpConfig() {
        super("KP", new int[] {}, colors3, labels4);
    }
}
