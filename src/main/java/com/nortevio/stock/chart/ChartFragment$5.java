package com.nortevio.stock.chart;

/**
 * Shows the error view in place of the chart (0 is View.VISIBLE, 8 is View.GONE).
 */
class ChartFragment$5 extends ChartFragment.ChartRefreshTask {

    final ChartFragment fragment;

    ChartFragment$5(ChartFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    void execute() {
        // Skipped once the fragment has no view, because initErrorView needs the root view.
        if (fragment.getView() != null) {
            fragment.initErrorView(fragment.getView());
            fragment.errorView.setVisibility(0);
            fragment.chartContainer.setVisibility(8);
        }
    }
}
