package com.nortevio.stock.chart;

import android.view.View;

/**
 * Hides both the chart and the error view; the error view may not exist yet.
 */
class AvgChartHideAllTask extends AvgChartFragment.AvgRefreshTask {

    final AvgChartFragment fragment;

    AvgChartHideAllTask(AvgChartFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    void execute() {
        fragment.chartContainer.setVisibility(View.GONE);
        if (fragment.errorView != null) {
            fragment.errorView.setVisibility(View.GONE);
        }
    }
}
