/*
 * Reloads average-line data only when the fragment's lineType is LineType.avg; for any other line
 * type execute does nothing.
 */
package com.nortevio.stock.chart;

import com.nortevio.stock.chart.model.LineType;

class AvgChartReloadTask extends AvgChartFragment.AvgRefreshTask {

    final AvgChartFragment fragment;

    AvgChartReloadTask(AvgChartFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    void execute() {
        if (fragment.lineType == LineType.avg) {
            fragment.loadAvgData();
        }
    }
}
