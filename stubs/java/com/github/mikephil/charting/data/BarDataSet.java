// Stand-in for MPAndroidChart's data.BarDataSet.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Holds only the highlight alpha, with no stack or bar shadow settings.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int mHighLightAlpha = 120;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setHighLightAlpha(int alpha) { mHighLightAlpha = alpha; }
    @Override public int getHighLightAlpha() { return mHighLightAlpha; }
}
