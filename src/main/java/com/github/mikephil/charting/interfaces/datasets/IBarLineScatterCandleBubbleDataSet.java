/*
 * Adds the highlight colour and the highlight label's text and background colours to a data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IBarLineScatterCandleBubbleDataSet<T extends Entry> extends IDataSet<T> {

    int getHighLightLabelBgColor();

    int getHighLightLabelColor();

    int getHighLightColor();

}
