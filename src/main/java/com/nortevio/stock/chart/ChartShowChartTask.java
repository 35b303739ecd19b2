/*
 * Makes chartContainer visible and hides errorView when it exists, so the chart takes the place of
 * any error display.
 */
package com.nortevio.stock.chart;

import android.view.View;

class ChartShowChartTask extends ChartFragment.ChartRefreshTask {

    final ChartFragment fragment;

    ChartShowChartTask(ChartFragment fragment) {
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
