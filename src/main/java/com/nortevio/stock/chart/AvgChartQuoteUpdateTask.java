/*
 * Applies a new quote to the fragment: it stores the quote, sets the chart's open price, and then
 * reloads data for the current line type.
 */
package com.nortevio.stock.chart;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.QuoteDataUtils;

class AvgChartQuoteUpdateTask extends AvgChartFragment.AvgRefreshTask {

    final AvgChartFragment fragment;
    final QuoteData data;

    AvgChartQuoteUpdateTask(AvgChartFragment fragment, QuoteData data) {
        fragment.super();
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    void execute() {
        fragment.quoteData = data;
        // The chart view may not be built yet, so the open price is set only when it exists.
        if (fragment.avgChartView != null) {
            fragment.avgChartView.setOpenPrice(fragment.quoteData.open);
        }
        // Average types reload through loadAvgData. Every other type reloads FUTURE K-line data,
        // and minute types also request FUTURE data with BFQ.
        if (QuoteDataUtils.isAvgType(fragment.lineType)) {
            fragment.loadAvgData();
        } else {
            fragment.loadKLineData(QueryType.FUTURE);
            if (QuoteDataUtils.isMinuteType(fragment.lineType)) {
                fragment.dataManager.requestData(fragment.lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }
    }
}
