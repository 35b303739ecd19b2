/*
 * Builds the chart view that matches the fragment's lineType, then shows the chart and logs the
 * elapsed milliseconds.
 */
package com.nortevio.stock.chart;

import android.util.Log;

import com.nortevio.stock.chart.model.LineType;

class ChartInitViewTask extends ChartFragment.ChartRefreshTask {

    final ChartFragment fragment;

    ChartInitViewTask(ChartFragment fragment) {
        // This qualified super call binds the enclosing fragment, which the inner ChartRefreshTask
        // class needs.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    void execute() {
        long startTime = System.currentTimeMillis();
        if (fragment.lineType == LineType.avg) {
            fragment.initAvgChartView();
        } else if (fragment.lineType == LineType.avg5d) {
            fragment.initAvg5dChartView();
        } else {
            // Every line type other than avg and avg5d uses the K-line view.
            fragment.initKLineChartView();
        }
        fragment.showChart(fragment.lineType);
        long endTime = System.currentTimeMillis();
        Log.d("ChartFragment", "display initKLineChartView " + fragment.lineType + " use time: " + (endTime - startTime));
    }
}
