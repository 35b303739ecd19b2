// Stand-in for MPAndroidChart's interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.utils.Transformer;

public interface BarLineScatterCandleBubbleDataProvider extends ChartInterface {
    Transformer getTransformer(YAxis.AxisDependency axis);
    boolean isInverted(YAxis.AxisDependency axis);
    float getLowestVisibleX();
    float getHighestVisibleX();
    BarLineScatterCandleBubbleData getData();
}
