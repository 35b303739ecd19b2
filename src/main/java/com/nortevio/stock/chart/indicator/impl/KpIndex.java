/*
 * Computes the KP indicator from closing prices, using a short (n = 7) and a long (n = 17)
 * adaptive moving average. It derives crossing signals, writes kpBs onto the quotes where they
 * fire, and returns the short average as its single line. The work always runs over the full quote
 * list, and only the [start, end) slice of the line is returned. Any exception, including too few
 * quotes, yields null.
 */
package com.nortevio.stock.chart.indicator.impl;

import com.nortevio.stock.chart.indicator.config.KpConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KpIndex extends BaseIndex {
    public KpIndex() {
        super(new KpConfig());
    }

    @Override
    public String getName() {
        return "KP";
    }

    @Override
    protected List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end) {
        List<IndexLineData> indexLineList = new ArrayList<>();
        // The closes cover the whole list, not the slice, because each adaptive point depends on
        // every earlier one. A null quote reads as 0 here.
        float[] closePrices = extractValues(quoteDataList, 0, quoteDataList.size(), quoteData -> quoteData.close);

        try {
            // subList over the full range is a view of the same QuoteData objects, so kpBs is
            // written onto quotes the caches also hold.
            List<QuoteData> datas = quoteDataList.subList(0, quoteDataList.size());
            // Short average: n 7, fast 5, slow 9. Long average: n 17, fast 15, slow 14.
            float[][] ret = calcKp(closePrices, 7, 5.0f, 9.0f, 17, 15.0f, 14.0f);
            for (int i = 0; i < datas.size(); i++) {
                QuoteData data = datas.get(i);
                // A KP signal sets kpBs to 1, and a cross11 signal sets it to 0, which wins when
                // both fire on the same quote. Quotes with neither keep their earlier kpBs.
                if (ret[0][i] == 1) {
                    data.kpBs = 1;
                }
                if (ret[1][i] == 1) {
                    data.kpBs = 0;
                }
            }
            // The returned line is ret[2], the short average, cut to [start, end) so it lines up
            // with BaseIndex's merge position.
            float[] seriesData = Arrays.copyOfRange(ret[2], start, end);
            indexLineList.add(new IndexLineData(getConfig().getLabels()[0], seriesData, getConfig().getColors()[0]));
        } catch (Exception e) {
            e.printStackTrace();
            indexLineList = null;
        }
        return indexLineList;
    }

    /**
     * Same copy as in AvgIndex, except that a null quote becomes 0 instead of NaN.
     */
    private float[] extractValues(List<QuoteData> datas, int start, int end, Function<QuoteData, Float> getFiled) {
        int length = end - start;
        float[] values = new float[length];
        for (int i = 0, j = start; j < end; j++, i++) {
            QuoteData data = datas.get(j);
            if (data != null) {
                values[i] = getFiled.apply(data);
            } else {
                values[i] = 0.0f;
            }
        }
        return values;
    }

    /**
     * Returns three arrays of the closes' length: KP signals, downward-cross signals, and the
     * short adaptive average.
     */
    public static float[][] calcKp(float[] closeFloat, int bsPeriod, float bsFastPeriod, float bsSlowPeriod,
                               int gusPeriod, float gusFastPeriod, float gusSlowPeriod) throws Exception {
        float[] adaptMaBs = calcAdaptiveMa(closeFloat, bsPeriod, bsFastPeriod, bsSlowPeriod);
        float[] adaptMaGus = calcAdaptiveMa(closeFloat, gusPeriod, gusFastPeriod, gusSlowPeriod);
        // Ratio of each long-average point to the one before, with 0 at index 0. A zero previous
        // value gives Infinity or NaN.
        float[] REFADAPTMAGUS = new float[adaptMaGus.length];
        REFADAPTMAGUS[0] = 0;
        for (int i = 1; i < adaptMaGus.length; i++) {
            REFADAPTMAGUS[i] = adaptMaGus[i] / adaptMaGus[i - 1];
        }
        if (adaptMaBs.length == 1) {
            adaptMaBs = new float[closeFloat.length];
            for (int i = 0; i < adaptMaBs.length; i++) {
                adaptMaBs[i] = 1;
            }
        }

        if (closeFloat.length == 1) {
            closeFloat = new float[adaptMaBs.length];
            for (int i = 0; i < closeFloat.length; i++) {
                closeFloat[i] = 1;
            }
        }

        float[] cross00 = new float[adaptMaBs.length];
        for (int i = 0; i < adaptMaBs.length; i++) {
            cross00[i] = closeFloat[i] - adaptMaBs[i];
        }

        // 1 where the close moves from at or below the short average to above it. Example:
        // differences -0.2 then 0.3 give 1. Index 0 is always 0.
        float[] cross01 = new float[cross00.length];
        cross01[0] = 0;
        for (int i = 1; i < cross00.length; i++) {
            int first = cross00[i - 1] <= 0 ? 1 : 0;
            int second = cross00[i] > 0 ? 1 : 0;
            cross01[i] = first * second;
        }

        float[] KP = new float[cross01.length];
        for (int i = 0; i < cross01.length; i++) {
            float var = cross01[i];
            // KP fires only on such an upward cross when the long average rose by less than 0.3%
            // from the previous point (ratio below 1.003).
            float VAR = REFADAPTMAGUS[i] < 1.003 ? 1f : 0f;
            KP[i] = VAR * var;
        }

        float[] cross10 = new float[adaptMaBs.length];
        for (int i = 0; i < adaptMaBs.length; i++) {
            cross10[i] = adaptMaBs[i] - closeFloat[i];
        }

        // The mirror case: 1 where the close moves from at or above the short average to below it.
        float[] cross11 = new float[cross10.length];
        cross11[0] = 0;
        for (int i = 1; i < cross10.length; i++) {
            int first = cross10[i - 1] <= 0 ? 1 : 0;
            int second = cross10[i] > 0 ? 1 : 0;
            cross11[i] = first * second;
        }

        return new float[][]{KP, cross11, adaptMaBs};
    }

    /**
     * The first n points copy the data. Each later point moves toward data[i] by C = (e *
     * (fastAlpha - slowAlpha) + slowAlpha)^2, where e is |data[i] - data[i-n]| over the sum of the
     * n one-step moves, and 0 when that sum is 0. Example: fast 5 and slow 9 give alphas 1/3 and
     * 0.2, so e = 1 gives C of about 0.111, and e = 0 gives 0.04.
     */
    public static float[] calcAdaptiveMa(float[] data, int n, float fast, float slow) throws Exception {
        float fastAlpha = 2.0f / (fast + 1.0f);
        float slowAlpha = 2.0f / (slow + 1.0f);

        float[] agemaFloat = new float[data.length];
        // Needs more than n points, so calcKp's n = 17 average requires at least 18 closes, or
        // this throws.
        if (data.length <= n) {
            throw new Exception("data is to short to calculate");
        }
        System.arraycopy(data, 0, agemaFloat, 0, n);

        for (int i = n; i < data.length; i++) {
            float up = Math.abs(data[i] - data[i - n]);
            float down = 0;
            // k runs from i down to i - n + 1, summing n steps; for i = n the earliest step is
            // data[1] - data[0].
            for (int k = i; k >= i - n + 1; k--) {
                down += Math.abs(data[k] - data[k - 1]);
            }
            float res = 0;
            if (down != 0) {
                res = up / down;
            }
            float C = (float) Math.pow(res *
                    (fastAlpha - slowAlpha) + slowAlpha, 2);

            agemaFloat[i] = agemaFloat[i - 1] + C *
                    (data[i] - agemaFloat[i - 1]);
        }

        return agemaFloat;
    }

}
