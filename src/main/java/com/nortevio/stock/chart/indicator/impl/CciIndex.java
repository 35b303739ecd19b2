/*
 * Computes the CCI line for the quote slice [start, end) with the first configured period. calcCci
 * takes the typical price (high + low + close) / 3 of each quote. It recomputes that price's
 * average and mean absolute deviation over the period window ending at each quote, then returns
 * (typical - average) / deviation / 0.015.
 */
package com.nortevio.stock.chart.indicator.impl;

import com.nortevio.stock.chart.indicator.config.CciConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.QuoteDataCalc;

import java.util.ArrayList;
import java.util.List;

public class CciIndex extends BaseIndex {
    public CciIndex() {
        super(new CciConfig());
    }

    @Override
    public String getName() {
        return "CCI";
    }

    @Override
    protected List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end) {
        int period = getConfig().getPeriods()[0];
        float[] values = calcCci(quoteDataList, start, end, period);
        List<IndexLineData> indexLineList = new ArrayList<>();
        indexLineList.add(new IndexLineData(getConfig().getLabels()[0], values, getConfig().getColors()[0]));
        return indexLineList;
    }
    public static float[] calcCci(List<QuoteData> quoteDatas, int start, int end, int period) {
        // Typical price per quote in the slice, taken from the first array QuoteDataCalc returns.
        float[] pTp = QuoteDataCalc.calcValues(quoteDatas, start, end, quoteData -> (quoteData.high + quoteData.low + quoteData.close) / 3f)[0];
        // Every entry whose quote has a full window is overwritten below. Earlier entries keep
        // this value, but their deviation is NaN, so their CCI is NaN regardless.
        float[] ma = MaIndex.calcMa(quoteDatas, period, start, end);
        // md
        float[] md = new float[end - start];
        // Runs ma.length times while writing md, which is sized end - start, so both lengths must
        // agree.
        for (int i = 0, j = start; i < ma.length; i++, j++) {
            if (j < (period - 1)) {
                md[i] = Float.NaN;
            } else {
                float tpSum = 0;
                // The window covers quotes j - period + 1 through j. For example, period 14 and j
                // = 20 give quotes 7 to 20.
                for (int k = j; k > (j - period); k--) {
                    QuoteData q = quoteDatas.get(k);
                    tpSum += (q.high + q.low + q.close) / 3f;
                }
                ma[i] = tpSum / period;
                float sum = 0;
                // Sums |ma[i] - typical price| over the period quotes ending at j.
                for (int k = j; k > (j - period); k--) {
                    QuoteData q = quoteDatas.get(k);
                    sum += Math.abs(ma[i] - (q.high + q.low + q.close) / 3f);
                }
                // If every typical price in the window is equal, md is 0, and below 0 / 0 gives
                // NaN with no exception.
                md[i] = sum / period;
            }
        }
        float[] values = new float[end - start];
        for (int i = 0; i < values.length; i++) {
            // Example: typical price 110, average 100 and deviation 5 give 10 / 5 / 0.015, about
            // 133.3.
            values[i] = (pTp[i] - ma[i]) / md[i] / 0.015f;
        }
        return values;
    }

}
