/*
 * Computes, for each configured period, each bar's close distance from its moving average as a
 * percentage. The close is taken from the bar and the average from MaIndex.calcMa over the same
 * slice.
 */
package com.nortevio.stock.chart.indicator.impl;

import com.nortevio.stock.chart.indicator.config.BiasConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * BIAS = (close - MA(N)) / MA(N) * 100, one line per configured period.
 */
public class BiasIndex extends BaseIndex {

    public BiasIndex() {
        super(new BiasConfig());
    }

    @Override
    public String getName() {
        return "BIAS";
    }

    @Override
    protected List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end) {
        int[] periods = getConfig().getPeriods();
        List<IndexLineData> lines = new ArrayList<>();
        for (int p = 0; p < periods.length; p++) {
            // ma holds end-start values, so i indexes the output while j indexes the bar.
            float[] ma = MaIndex.calcMa(quoteDataList, periods[p], start, end);
            float[] bias = new float[ma.length];
            for (int i = 0, j = start; j < end; i++, j++) {
                // For example, a close of 11 against an MA of 10 gives 10. Where the MA is NaN
                // because fewer than period bars exist, BIAS is NaN too.
                bias[i] = (quoteDataList.get(j).close - ma[i]) / ma[i] * 100f;
            }
            lines.add(new IndexLineData(getConfig().getLabels()[p], bias, getConfig().getColors()[p]));
        }
        return lines;
    }
}
