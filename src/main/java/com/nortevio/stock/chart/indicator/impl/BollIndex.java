/*
 * Builds the middle band from MaIndex.calcMa and then measures spread around it. For each bar, the
 * squared distances of the last N closes from that bar's MID give a standard deviation. The band
 * is shifted K times that deviation up and down.
 */
package com.nortevio.stock.chart.indicator.impl;

import com.nortevio.stock.chart.indicator.config.BollConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Bollinger bands: MID = MA(N) of the close, UPPER/LOWER = MID ± K standard deviations of the
 * closes over the same N bars.
 */
public class BollIndex extends BaseIndex {

    public BollIndex() {
        super(new BollConfig());
    }

    @Override
    public String getName() {
        return "BOLL";
    }

    @Override
    protected List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end) {
        int n = getConfig().getPeriods()[0];
        int k = getConfig().getPeriods()[1];
        float[] mid = MaIndex.calcMa(quoteDataList, n, start, end);
        float[] upper = new float[mid.length];
        float[] lower = new float[mid.length];
        for (int i = 0, j = start; j < end; i++, j++) {
            // A NaN MID means fewer than N bars exist up to j, so there is no full window to
            // measure.
            if (Float.isNaN(mid[i])) {
                upper[i] = Float.NaN;
                lower[i] = Float.NaN;
                continue;
            }
            double sum = 0;
            // A defined MID guarantees j >= N-1, so the window j-N+1..j never reaches below bar 0.
            for (int m = j - n + 1; m <= j; m++) {
                double d = quoteDataList.get(m).close - mid[i];
                sum += d * d;
            }
            // The sum is divided by N, not N-1. For example, with MID 10, a deviation of 1.5 and K
            // 2, the bands are 13 and 7.
            float std = (float) Math.sqrt(sum / n);
            upper[i] = mid[i] + k * std;
            lower[i] = mid[i] - k * std;
        }
        List<IndexLineData> lines = new ArrayList<>();
        lines.add(new IndexLineData(getConfig().getLabels()[0], mid, getConfig().getColors()[0]));
        lines.add(new IndexLineData(getConfig().getLabels()[1], upper, getConfig().getColors()[1]));
        lines.add(new IndexLineData(getConfig().getLabels()[2], lower, getConfig().getColors()[2]));
        return lines;
    }
}
