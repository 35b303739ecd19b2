/*
 * Computes one Williams %R line per configured period. For each bar in the window it reads the
 * highest high and lowest low of the N bars ending at that bar.
 */
package com.nortevio.stock.chart.indicator.impl;

import com.nortevio.stock.chart.indicator.config.WrConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Williams %R = (highest high - close) / (highest high - lowest low) * 100 over N bars.
 */
public class WrIndex extends BaseIndex {

    public WrIndex() {
        super(new WrConfig());
    }

    @Override
    public String getName() {
        return "WR";
    }

    @Override
    protected List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end) {
        int[] periods = getConfig().getPeriods();
        List<IndexLineData> lines = new ArrayList<>();
        for (int p = 0; p < periods.length; p++) {
            int n = periods[p];
            float[] wr = new float[end - start];
            for (int i = 0, j = start; j < end; i++, j++) {
                float high = -Float.MAX_VALUE;
                float low = Float.MAX_VALUE;
                // Early bars use fewer than N bars: with j=1 and N=14 the range holds only bars 0
                // and 1.
                for (int m = Math.max(0, j - n + 1); m <= j; m++) {
                    high = Math.max(high, quoteDataList.get(m).high);
                    low = Math.min(low, quoteDataList.get(m).low);
                }
                // A flat range returns 0 rather than dividing by zero. For example, highs 10, 12,
                // 11, lows 9, 8, 10 and a close of 11 give (12 - 11) / (12 - 8) * 100 = 25.
                wr[i] = high == low ? 0f : (high - quoteDataList.get(j).close) / (high - low) * 100f;
            }
            lines.add(new IndexLineData(getConfig().getLabels()[p], wr, getConfig().getColors()[p]));
        }
        return lines;
    }
}
