package com.nortevio.stock.chart;

/**
 * Hides both the chart and the error view (8 is View.GONE); the error view may not exist yet.
 */
class AvgChartFragment$3 extends AvgChartFragment.AvgRefreshTask {

    final AvgChartFragment fragment;

    AvgChartFragment$3(AvgChartFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    void execute() {
        fragment.chartContainer.setVisibility(8);
        if (fragment.errorView != null) {
            fragment.errorView.setVisibility(8);
        }
    }
}
