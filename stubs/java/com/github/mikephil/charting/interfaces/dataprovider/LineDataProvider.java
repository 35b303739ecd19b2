// Stand-in for MPAndroidChart's interfaces.dataprovider.LineDataProvider.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider extends BarLineScatterCandleBubbleDataProvider {
    LineData getLineData();
    YAxis getAxis(YAxis.AxisDependency dependency);
}
