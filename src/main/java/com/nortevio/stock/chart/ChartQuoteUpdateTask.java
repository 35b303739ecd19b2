/*
 * Pushes a new quote into ChartFragment. It stores the quote and updates the header, the K-line
 * view and the open price of both average views, each one only if it has been built. It then
 * reloads data for the current line type.
 */
package com.nortevio.stock.chart;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.QuoteDataUtils;

class ChartQuoteUpdateTask extends ChartFragment.ChartRefreshTask {

    final ChartFragment fragment;
    final QuoteData data;

    ChartQuoteUpdateTask(ChartFragment fragment, QuoteData data) {
        fragment.super();
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    void execute() {
        fragment.quoteData = data;
        if (fragment.quoteHeaderView != null) {
            fragment.quoteHeaderView.setQuote(data);
        }
        if (fragment.kLineChartView != null) {
            fragment.kLineChartView.updateLatestQuote(fragment.quoteData);
        }
        if (fragment.avgChartView != null) {
            fragment.avgChartView.setOpenPrice(fragment.quoteData.open);
        }
        if (fragment.avg5dChartView != null) {
            fragment.avg5dChartView.setOpenPrice(fragment.quoteData.open);
        }
        // avg also refreshes the average quote before it reloads; avg5d only reloads its own data.
        if (QuoteDataUtils.isAvgType(fragment.lineType)) {
            if (fragment.lineType == LineType.avg) {
                fragment.updateAvgQuote();
                fragment.loadAvgData();
            } else {
                fragment.loadAvg5dData();
            }
        } else {
            fragment.loadKLineData(QueryType.FUTURE);
            // After the K-line reload, day K lines with type code DK also request FUTURE data in
            // QFQ, and minute types request FUTURE data in BFQ.
            if ((fragment.lineType == LineType.k1d) && (fragment.typeCode.equals("DK"))) {
                fragment.dataManager.requestData(fragment.lineType, QueryType.FUTURE, FQType.QFQ);
            }
            if (QuoteDataUtils.isMinuteType(fragment.lineType)) {
                fragment.dataManager.requestData(fragment.lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }
    }
}
