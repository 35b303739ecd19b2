/*
 * Read-only access to a chart's y bounds, highlight distance, visible count, data and content
 * area.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import android.graphics.RectF;

import com.github.mikephil.charting.data.ChartData;

public interface ChartInterface {
    float getYChartMin();
    float getYChartMax();
    float getMaxHighlightDistance();
    int getMaxVisibleCount();
    ChartData getData();
    RectF getContentRect();
}
