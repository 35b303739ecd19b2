package com.nortevio.stock.chart;

/**
 * Shows the chart again and hides the error view if it was ever created.
 */
class AvgChartFragment$5 extends AvgChartFragment.AvgRefreshTask {

    final AvgChartFragment fragment;

    AvgChartFragment$5(AvgChartFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    void execute() {
        if (fragment.errorView != null) {
            fragment.errorView.setVisibility(8);
        }
        fragment.chartContainer.setVisibility(0);
    }
}
