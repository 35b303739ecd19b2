/*
 * Computes K, D and J over every bar from 0 to end with calcKdj, then cuts each line to
 * start..end. K and D are recursive, so every value depends on all earlier bars.
 */
package com.nortevio.stock.chart.indicator.impl;

import com.nortevio.stock.chart.indicator.config.KdjConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * KDJ: RSV = (close - lowest low) / (highest high - lowest low) * 100 over N bars;
 * K = ((M1-1) K' + RSV) / M1, D = ((M2-1) D' + K) / M2, both starting at 50; J = 3K - 2D.
 */
public class KdjIndex extends BaseIndex {

    public KdjIndex() {
        super(new KdjConfig());
    }

    @Override
    public String getName() {
        return "KDJ";
    }

    @Override
    protected List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end) {
        int[] p = getConfig().getPeriods();
        // The computation always begins at bar 0, so a bar's values do not depend on start.
        float[][] kdj = calcKdj(quoteDataList, end, p[0], p[1], p[2]);
        List<IndexLineData> lines = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            lines.add(new IndexLineData(getConfig().getLabels()[i], Arrays.copyOfRange(kdj[i], start, end), getConfig().getColors()[i]));
        }
        return lines;
    }

    /** {K, D, J} of bars 0..end-1. */
    public static float[][] calcKdj(List<QuoteData> quoteDatas, int end, int n, int m1, int m2) {
        float[] k = new float[end];
        float[] d = new float[end];
        float[] j = new float[end];
        // Both smoothed lines are seeded at 50 before the first bar, and no output is NaN.
        float prevK = 50f, prevD = 50f;
        for (int i = 0; i < end; i++) {
            float high = -Float.MAX_VALUE;
            float low = Float.MAX_VALUE;
            // Near the start the window shrinks to the bars that exist. Bar 0 compares only with
            // itself.
            for (int m = Math.max(0, i - n + 1); m <= i; m++) {
                high = Math.max(high, quoteDatas.get(m).high);
                low = Math.min(low, quoteDatas.get(m).low);
            }
            // A flat window, where high equals low, gives an RSV of 0.
            float rsv = high == low ? 0f : (quoteDatas.get(i).close - low) / (high - low) * 100f;
            // For example, with M1 = M2 = 3 and a first RSV of 100: K = (2·50+100)/3 = 66.67, D =
            // (2·50+66.67)/3 = 55.56, J = 200 − 111.11 = 88.89.
            k[i] = ((m1 - 1) * prevK + rsv) / m1;
            d[i] = ((m2 - 1) * prevD + k[i]) / m2;
            j[i] = 3 * k[i] - 2 * d[i];
            prevK = k[i];
            prevD = d[i];
        }
        return new float[][]{k, d, j};
    }
}
