/*
 * Style named VOLUME, the same key IndexLineManager maps to VolumeIndex. It has no periods and one
 * line labelled VOL.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class VolumeConfig extends BaseConfig {

    private static final int[] colors8 = {
            Color.parseColor("#80b5ff")
    };
    private static final String[] labels9 = {"VOL"};

    public VolumeConfig() {
        super("VOLUME", new int[] {}, colors8, labels9);
    }
}
