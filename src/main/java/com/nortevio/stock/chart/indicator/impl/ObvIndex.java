/*
 * Builds the on-balance volume line. The running total is accumulated from bar 0 to end, whatever
 * the window, and only the start..end part is returned as a single line with the first label and
 * colour.
 */
package com.nortevio.stock.chart.indicator.impl;

import com.nortevio.stock.chart.indicator.config.ObvConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * On-balance volume: the running sum of volumes, added on a rising close, subtracted on a falling
 * one; the first bar counts its volume.
 */
public class ObvIndex extends BaseIndex {

    public ObvIndex() {
        super(new ObvConfig());
    }

    @Override
    public String getName() {
        return "OBV";
    }

    @Override
    protected List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end) {
        float[] obv = new float[end];
        // Kept as a double so a long run of large volumes adds up with less rounding than a float
        // total; each value is narrowed only when it is stored.
        double sum = 0;
        for (int i = 0; i < end; i++) {
            QuoteData data = quoteDataList.get(i);
            if (i == 0) {
                sum = data.volume;
            } else {
                float prev = quoteDataList.get(i - 1).close;
                // An unchanged close leaves the total as it is; volumes 100, 50 (close up) and 30
                // (close down) give 100, 150, 120.
                if (data.close > prev) {
                    sum += data.volume;
                } else if (data.close < prev) {
                    sum -= data.volume;
                }
            }
            obv[i] = (float) sum;
        }
        List<IndexLineData> lines = new ArrayList<>();
        lines.add(new IndexLineData(getConfig().getLabels()[0], Arrays.copyOfRange(obv, start, end), getConfig().getColors()[0]));
        return lines;
    }
}
