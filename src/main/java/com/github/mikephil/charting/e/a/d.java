package com.github.mikephil.charting.e.a;

import com.github.mikephil.charting.data.CandleData;

/**
 * This adds access to the chart's CandleData on top of b_2.
 */
public interface d extends b_2 {
    CandleData getCandleData();
}
