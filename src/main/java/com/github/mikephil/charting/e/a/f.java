package com.github.mikephil.charting.e.a;

import com.github.mikephil.charting.data.CombinedData;

/**
 * A combined chart provides every listed interface, plus the CombinedData it holds.
 */
public interface f extends a_2, c, d,
        g, h {

    CombinedData getCombinedData();
}
