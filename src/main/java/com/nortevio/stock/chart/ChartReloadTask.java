/*
 * Reloads the fragment's data for its current lineType. avg and avg5d use their own loaders and
 * ignore queryType; every other type loads K-line data for the queryType given at construction.
 */
package com.nortevio.stock.chart;

import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;

class ChartReloadTask extends ChartFragment.ChartRefreshTask {

    final ChartFragment fragment;
    final QueryType queryType;

    ChartReloadTask(ChartFragment fragment, QueryType queryType) {
        fragment.super();
        this.fragment = fragment;
        this.queryType = queryType;
    }

    @Override
    void execute() {
        if (fragment.lineType == LineType.avg) {
            fragment.loadAvgData();
        } else if (fragment.lineType == LineType.avg5d) {
            fragment.loadAvg5dData();
        } else {
            fragment.loadKLineData(queryType);
        }
    }
}
