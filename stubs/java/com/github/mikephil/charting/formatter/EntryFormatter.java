// Stand-in for the MPAndroidChart fork's x-axis entry formatter: labels an axis position from its entry.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

public abstract class EntryFormatter {
    public abstract String getFormattedValue(Entry entry, AxisBase axis);
}
