package com.github.mikephil.charting.e.b;

import com.github.mikephil.charting.data.Entry;

/**
 * This adds the highlight colour and the highlight label's background and text colours.
 */
public interface b_2<T extends Entry> extends e<T> {

    int getHighLightLabelBgColor();

    int getHighLightLabelColor();

    int getHighLightColor();

}
