/*
 * Copies the volume of each bar in the start..end window into a single line. Unlike the averaging
 * indicators it reads only the window, because each value depends on its own bar alone.
 */
package com.nortevio.stock.chart.indicator.impl;

import com.nortevio.stock.chart.indicator.config.VolumeConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * The volume of each bar, drawn as bars.
 */
public class VolumeIndex extends BaseIndex {

    public VolumeIndex() {
        super(new VolumeConfig());
    }

    @Override
    public String getName() {
        return "VOLUME";
    }

    @Override
    protected List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end) {
        float[] volumes = new float[end - start];
        // i counts from 0 in the output while j walks the list; a null bar becomes NaN.
        for (int i = 0, j = start; j < end; i++, j++) {
            QuoteData data = quoteDataList.get(j);
            volumes[i] = data == null ? Float.NaN : (float) data.volume;
        }
        List<IndexLineData> lines = new ArrayList<>();
        lines.add(new IndexLineData(getConfig().getLabels()[0], volumes, getConfig().getColors()[0]));
        return lines;
    }
}
