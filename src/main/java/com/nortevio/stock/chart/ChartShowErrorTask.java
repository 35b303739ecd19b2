/*
 * Does nothing when the fragment has no root view. Otherwise it builds the error view from that
 * root before showing it and hiding chartContainer.
 */
package com.nortevio.stock.chart;

import android.view.View;

/**
 * Shows the error view in place of the chart.
 */
class ChartShowErrorTask extends ChartFragment.ChartRefreshTask {

    final ChartFragment fragment;

    ChartShowErrorTask(ChartFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    void execute() {
        if (fragment.getView() != null) {
            fragment.initErrorView(fragment.getView());
            fragment.errorView.setVisibility(View.VISIBLE);
            fragment.chartContainer.setVisibility(View.GONE);
        }
    }
}
