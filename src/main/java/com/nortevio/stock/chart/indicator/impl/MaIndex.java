/*
 * Produces one moving-average line of closes per configured period. calcMa also serves BIAS and
 * BOLL, which depend on its output length and NaN positions.
 */
package com.nortevio.stock.chart.indicator.impl;

import com.nortevio.stock.chart.indicator.config.MaConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Moving averages of the close, one line per configured period.
 */
public class MaIndex extends BaseIndex {

    public MaIndex() {
        super(new MaConfig());
    }

    @Override
    public String getName() {
        return "MA";
    }

    @Override
    protected List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end) {
        List<IndexLineData> lines = new ArrayList<>();
        int[] periods = getConfig().getPeriods();
        for (int i = 0; i < periods.length; i++) {
            lines.add(new IndexLineData(getConfig().getLabels()[i], calcMa(quoteDataList, periods[i], start, end), getConfig().getColors()[i]));
        }
        return lines;
    }

    /** Average close of the period bars ending at each bar start..end-1; NaN before period bars. */
    public static float[] calcMa(List<QuoteData> quoteDatas, int period, int start, int end) {
        // One value per bar from start to end-1, so the output index lags the bar index by start.
        float[] values = new float[end - start];
        for (int i = 0, j = start; j < end; i++, j++) {
            // The NaN test uses the absolute bar index j. For example, with period 5, start 2 and
            // end 6, bars 2 and 3 are NaN, bar 4 averages closes 0..4 and bar 5 averages closes
            // 1..5.
            if (j < period - 1) {
                values[i] = Float.NaN;
                continue;
            }
            // Each bar re-sums its whole window in float rather than keeping a running total.
            float sum = 0;
            for (int k = j - period + 1; k <= j; k++) {
                sum += quoteDatas.get(k).close;
            }
            values[i] = sum / period;
        }
        return values;
    }
}
