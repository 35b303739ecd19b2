package com.nortevio.stock.chart.listener;

/**
 * Taps on an embedded chart.
 */
public interface OnChartTapListener {
    void onSingleTap();

    void onDoubleTap();
}
