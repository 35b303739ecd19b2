package com.nortevio.stock.chart.util;

import com.google.common.base.Function;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.List;

/**
 * Reads per-bar values out of a list of bars.
 */
public class QuoteDataCalc {

    /**
     * One row per getter, each holding the getter's value of bars start..end-1 (NaN for a null
     * bar).
     */
    @SafeVarargs
    public static float[][] calcValues(List<QuoteData> quoteDatas, int start, int end, Function<QuoteData, Float>... getters) {
        float[][] values = new float[getters.length][end - start];
        for (int g = 0; g < getters.length; g++) {
            for (int i = 0, j = start; j < end; i++, j++) {
                QuoteData data = quoteDatas.get(j);
                values[g][i] = data == null ? Float.NaN : getters[g].apply(data);
            }
        }
        return values;
    }
}
