package com.github.mikephil.charting.e.a;

import com.github.mikephil.charting.data.BubbleData;

/**
 * This adds access to the chart's BubbleData on top of b_2.
 */
public interface c extends b_2 {

    BubbleData getBubbleData();
}
