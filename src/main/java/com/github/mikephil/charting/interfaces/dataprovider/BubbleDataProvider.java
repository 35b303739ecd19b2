package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BubbleData;

/**
 * This adds access to the chart's BubbleData on top of BarLineScatterCandleBubbleDataProvider.
 */
public interface BubbleDataProvider extends BarLineScatterCandleBubbleDataProvider {

    BubbleData getBubbleData();
}
