package com.nortevio.stock.chart.cache;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.List;

/**
 * An indicator's cache: the bars it was computed from and its computed lines, per symbol, period
 * and adjustment.
 */
public interface ChartIndicatorData {
    String getName();

    List<QuoteData> getQuotes(String categoryId, LineType type, FQType fqType);

    List<IndexLineData> getIndexValues(String categoryId, LineType type, FQType fqType);

    /** Computes the lines for newDatas, or only the changed tail when they extend the held bars. */
    void initQuotes(String categoryId, LineType type, List<QuoteData> newDatas, FQType fqType);

    /** Recomputes only the bars from the first live-quote bar on. */
    void updateQuotes(String categoryId, LineType type, List<QuoteData> newDatas, FQType fqType);
}
