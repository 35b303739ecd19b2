/*
 * Produces one RSI line per configured period. calcRsi smooths the rises and the absolute changes
 * of the close from bar 0 to end. calculateLines keeps the start..end slice of each result, with
 * the label and colour of the same index.
 */
package com.nortevio.stock.chart.indicator.impl;

import com.nortevio.stock.chart.indicator.config.RsiConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RSI = SMA(rise, N) / SMA(|change|, N) * 100, with the smoothed average SMA = ((N-1) SMA' + x) / N.
 * The first bar has no change and is NaN.
 */
public class RsiIndex extends BaseIndex {

    public RsiIndex() {
        super(new RsiConfig());
    }

    @Override
    public String getName() {
        return "RSI";
    }

    @Override
    protected List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end) {
        int[] periods = getConfig().getPeriods();
        List<IndexLineData> lines = new ArrayList<>();
        for (int i = 0; i < periods.length; i++) {
            float[] rsi = calcRsi(quoteDataList, end, periods[i]);
            lines.add(new IndexLineData(getConfig().getLabels()[i], Arrays.copyOfRange(rsi, start, end), getConfig().getColors()[i]));
        }
        return lines;
    }

    public static float[] calcRsi(List<QuoteData> quoteDatas, int end, int n) {
        float[] rsi = new float[end];
        // Both averages start at 0, so the first change enters as x/N. With N=6, a change of +1
        // gives 100; a following change of -2 gives up = 5/36, all = 17/36 and an RSI of about
        // 29.4.
        float up = 0, all = 0;
        for (int i = 0; i < end; i++) {
            if (i == 0) {
                rsi[i] = Float.NaN;
                continue;
            }
            float change = quoteDatas.get(i).close - quoteDatas.get(i - 1).close;
            up = ((n - 1) * up + Math.max(change, 0)) / n;
            all = ((n - 1) * all + Math.abs(change)) / n;
            // While every change so far is zero the ratio is undefined, and 0 is shown instead.
            rsi[i] = all == 0 ? 0f : up / all * 100f;
        }
        return rsi;
    }
}
