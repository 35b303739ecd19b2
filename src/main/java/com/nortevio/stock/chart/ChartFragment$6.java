package com.nortevio.stock.chart;

/**
 * Shows the chart again and hides the error view if it was ever created.
 */
class ChartFragment$6 extends ChartFragment.ChartRefreshTask {

    final ChartFragment fragment;

    ChartFragment$6(ChartFragment fragment) {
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
