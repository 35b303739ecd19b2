// Stand-in for MPAndroidChart's interfaces.datasets.ILineDataSet.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends ILineScatterCandleRadarDataSet<Entry> {
    float getLineWidth();
    boolean isDrawCirclesEnabled();
    float getCircleRadius();
    int getCircleColor(int index);
    boolean isDrawFilledEnabled();
    int getFillColor();
    int getFillAlpha();
    DashPathEffect getDashPathEffect();
}
