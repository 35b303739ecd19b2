/*
 * Computes the three MACD lines for a bar window. calculateLines reads the periods from the config
 * and passes them to calcMacd. calcMacd runs the averages over every bar from 0 to end, so values
 * inside the window match those of a longer history. Only the start..end slice of each line is
 * handed out, with its label and colour.
 */
package com.nortevio.stock.chart.indicator.impl;

import com.nortevio.stock.chart.indicator.config.MacdConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MACD: DIFF = EMA(short) - EMA(long) of the close, DEA = EMA(signal) of DIFF,
 * MACD = 2 * (DIFF - DEA). The averages start at the first bar's close.
 */
public class MacdIndex extends BaseIndex {

    public MacdIndex() {
        super(new MacdConfig());
    }

    @Override
    public String getName() {
        return "MACD";
    }

    @Override
    protected List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end) {
        int[] periods = getConfig().getPeriods();
        // The period array is read as short, signal, long: periods[2] becomes the long period and
        // periods[1] the signal period.
        float[][] macd = calcMacd(quoteDataList, end, periods[0], periods[2], periods[1]);
        List<IndexLineData> lines = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            lines.add(new IndexLineData(getConfig().getLabels()[i], Arrays.copyOfRange(macd[i], start, end), getConfig().getColors()[i]));
        }
        return lines;
    }

    /** {DIFF, DEA, MACD} of bars 0..end-1. */
    public static float[][] calcMacd(List<QuoteData> quoteDatas, int end, int shortPeriod, int longPeriod, int signalPeriod) {
        float[] diff = new float[end];
        float[] dea = new float[end];
        float[] macd = new float[end];
        float emaShort = 0, emaLong = 0, signal = 0;
        for (int i = 0; i < end; i++) {
            float close = quoteDatas.get(i).close;
            if (i == 0) {
                emaShort = close;
                emaLong = close;
            } else {
                // Weights the new close by 2/(N+1); with N=12, a previous average of 10 and a
                // close of 23 this gives (46 + 110) / 13 = 12.
                emaShort = (2 * close + (shortPeriod - 1) * emaShort) / (shortPeriod + 1);
                emaLong = (2 * close + (longPeriod - 1) * emaLong) / (longPeriod + 1);
            }
            diff[i] = emaShort - emaLong;
            // On bar 0 both averages equal the close, so DIFF, DEA and MACD are all 0 there.
            signal = i == 0 ? diff[i] : (2 * diff[i] + (signalPeriod - 1) * signal) / (signalPeriod + 1);
            dea[i] = signal;
            macd[i] = 2 * (diff[i] - dea[i]);
        }
        return new float[][]{diff, dea, macd};
    }
}
