/*
 * Derives DMI from bar 0 up to end, then returns only the slice from start to end. True range and
 * directional moves are built per bar, summed over N bars into PDI, MDI and DX, and DX is averaged
 * over M bars into ADX. ADXR pairs each ADX with the one M bars earlier.
 */
package com.nortevio.stock.chart.indicator.impl;

import com.nortevio.stock.chart.indicator.config.DmiConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DMI over N bars: PDI/MDI = sum of +DM/-DM over sum of true ranges * 100, ADX = MA(M) of
 * |PDI-MDI|/(PDI+MDI)*100, ADXR = (ADX + ADX of M bars before) / 2. Undefined values are NaN.
 */
public class DmiIndex extends BaseIndex {

    public DmiIndex() {
        super(new DmiConfig());
    }

    @Override
    public String getName() {
        return "DMI";
    }

    @Override
    protected List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end) {
        int n = getConfig().getPeriods()[0];
        int m = getConfig().getPeriods()[1];
        // Arrays span bars 0..end-1 so that bars before start can feed the sums. Index 0 keeps tr,
        // pdm and mdm at 0 because it has no previous bar.
        float[] tr = new float[end];
        float[] pdm = new float[end];
        float[] mdm = new float[end];
        for (int i = 1; i < end; i++) {
            QuoteData cur = quoteDataList.get(i);
            QuoteData prev = quoteDataList.get(i - 1);
            tr[i] = Math.max(Math.max(cur.high - cur.low, Math.abs(cur.high - prev.close)), Math.abs(cur.low - prev.close));
            float hd = cur.high - prev.high;
            float ld = prev.low - cur.low;
            // A move counts only if it is positive and larger than the opposite move. Equal up and
            // down moves both count as 0.
            pdm[i] = hd > 0 && hd > ld ? hd : 0;
            mdm[i] = ld > 0 && ld > hd ? ld : 0;
        }
        float[] pdi = new float[end];
        float[] mdi = new float[end];
        float[] dx = new float[end];
        for (int i = 0; i < end; i++) {
            // At i = N the window covers bars 1..N, the first N bars that have a previous bar.
            // With N = 14, PDI first appears at bar 14.
            if (i < n) {
                pdi[i] = mdi[i] = dx[i] = Float.NaN;
                continue;
            }
            float sumTr = 0, sumP = 0, sumM = 0;
            for (int k = i - n + 1; k <= i; k++) {
                sumTr += tr[k];
                sumP += pdm[k];
                sumM += mdm[k];
            }
            // A window with zero total range gives 0 instead of a division by zero.
            pdi[i] = sumTr == 0 ? 0 : sumP / sumTr * 100f;
            mdi[i] = sumTr == 0 ? 0 : sumM / sumTr * 100f;
            dx[i] = pdi[i] + mdi[i] == 0 ? 0 : Math.abs(mdi[i] - pdi[i]) / (pdi[i] + mdi[i]) * 100f;
        }
        float[] adx = new float[end];
        float[] adxr = new float[end];
        for (int i = 0; i < end; i++) {
            // The earliest ADX window must start at the first defined DX. With N = 14 and M = 6,
            // ADX starts at bar 19.
            if (i < n + m - 1) {
                adx[i] = Float.NaN;
            } else {
                float sum = 0;
                for (int k = i - m + 1; k <= i; k++) {
                    sum += dx[k];
                }
                adx[i] = sum / m;
            }
            // ADX M bars back stays NaN until bar 2M+N-1. With N = 14 and M = 6, ADXR is first a
            // number at bar 25.
            adxr[i] = i < m ? Float.NaN : (adx[i] + adx[i - m]) / 2f;
        }
        float[][] all = {pdi, mdi, adx, adxr};
        List<IndexLineData> lines = new ArrayList<>();
        for (int i = 0; i < all.length; i++) {
            // Only bars start..end-1 are returned, which keeps the output aligned with the other
            // indicators' slices.
            lines.add(new IndexLineData(getConfig().getLabels()[i], Arrays.copyOfRange(all[i], start, end), getConfig().getColors()[i]));
        }
        return lines;
    }
}
