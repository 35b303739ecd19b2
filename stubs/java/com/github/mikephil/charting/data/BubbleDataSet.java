// Stand-in for MPAndroidChart's data.BubbleDataSet: the entry y is drawn as the bubble's size.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

public class BubbleDataSet extends DataSet<Entry> implements IBubbleDataSet {
    public BubbleDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public float getMaxSize() {
        return getYMax();
    }
}
