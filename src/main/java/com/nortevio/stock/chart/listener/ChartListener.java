package com.nortevio.stock.chart.listener;

/**
 * The name the quotation screens implement; the same callbacks as OnChartListener.
 */
public interface ChartListener extends OnChartListener {
}
