/*
 * Builds the fragment's chart view, then shows the chart for the current lineType, and logs how
 * many milliseconds both steps took together.
 */
package com.nortevio.stock.chart;

import android.util.Log;

class AvgChartInitViewTask extends AvgChartFragment.AvgRefreshTask {

    final AvgChartFragment fragment;

    AvgChartInitViewTask(AvgChartFragment fragment) {
        // AvgRefreshTask is an inner class, so this qualified super call binds its enclosing
        // fragment.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    void execute() {
        long startTime = System.currentTimeMillis();
        fragment.initAvgChartView();
        fragment.showChart(fragment.lineType);
        long endTime = System.currentTimeMillis();
        Log.d("AvgChartFragment", "display initKLineChartView " + fragment.lineType + " use time: " + (endTime - startTime));
    }
}
