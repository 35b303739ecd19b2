/*
 * Produces the AVG indicator as two lines over the quote slice [start, end): closing price first,
 * then average price. Labels and colours come from AvgConfig at the same indexes. Each field is
 * copied through extractValues, so each line has end - start points, and point i belongs to quote
 * start + i.
 */
package com.nortevio.stock.chart.indicator.impl;

import com.nortevio.stock.chart.indicator.config.AvgConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

public class AvgIndex extends BaseIndex {
    public AvgIndex() {
        super(new AvgConfig());
    }

    @Override
    public String getName() {
        return "AVG";
    }

    @Override
    protected List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end) {
        List<IndexLineData> indexLineList = new ArrayList<>();
        float[] closePrices = extractValues(quoteDataList, start, end, quoteData -> quoteData.close);
        float[] avgPrices = extractValues(quoteDataList, start, end, quoteData -> quoteData.avg);
        // getColors reads the theme mode here, so lines built after a mode switch pick up the new
        // colours.
        IndexLineData closePriceIndexLine = new IndexLineData(getConfig().getLabels()[0], closePrices, getConfig().getColors()[0]);
        IndexLineData avgPriceIndexLine = new IndexLineData(getConfig().getLabels()[1], avgPrices, getConfig().getColors()[1]);
        indexLineList.add(closePriceIndexLine);
        indexLineList.add(avgPriceIndexLine);
        return indexLineList;
    }

    /**
     * Example: start 3 and end 6 copy quotes 3, 4 and 5 into values 0, 1 and 2. A null quote
     * becomes NaN rather than failing. If end is less than start, the array size is negative and
     * construction throws.
     */
    private float[] extractValues(List<QuoteData> datas, int start, int end, Function<QuoteData, Float> getFiled) {
        int length = end - start;
        float[] values = new float[length];
        for (int i = 0, j = start; j < end; j++, i++) {
            QuoteData data = datas.get(j);
            if (data != null) {
                values[i] = getFiled.apply(data);
            } else {
                values[i] = Float.NaN;
            }
        }
        return values;
    }
}
