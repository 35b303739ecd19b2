// Stand-in for MPAndroidChart's interfaces.datasets.IBubbleDataSet.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IBubbleDataSet extends IBarLineScatterCandleBubbleDataSet<Entry> {
    float getMaxSize();
}
