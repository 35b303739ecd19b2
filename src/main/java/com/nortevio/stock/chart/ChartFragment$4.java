package com.nortevio.stock.chart;

/**
 * Hides both the chart and the error view (8 is View.GONE); the error view may not exist yet.
 */
class ChartFragment$4 extends ChartFragment.ChartRefreshTask {

    final ChartFragment fragment;

    ChartFragment$4(ChartFragment fragment) {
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
