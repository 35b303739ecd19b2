/*
 * Puts the fragment back to its chart state by hiding errorView when it exists and making
 * chartContainer visible.
 */
package com.nortevio.stock.chart;

import android.view.View;

class AvgChartShowChartTask extends AvgChartFragment.AvgRefreshTask {

    final AvgChartFragment fragment;

    AvgChartShowChartTask(AvgChartFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    void execute() {
        if (fragment.errorView != null) {
            fragment.errorView.setVisibility(View.GONE);
        }
        fragment.chartContainer.setVisibility(View.VISIBLE);
    }
}
