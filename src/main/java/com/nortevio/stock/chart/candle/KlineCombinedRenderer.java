/*
 * Builds the sub-renderers of a combined K-line chart in the chart's draw order, one for each data
 * type that currently has data. Candle data is drawn by KlineCandleStickRenderer, and every other
 * type by the library's standard renderer.
 */
package com.nortevio.stock.chart.candle;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class KlineCombinedRenderer extends com.github.mikephil.charting.renderer.CombinedChartRenderer {
    public KlineCombinedRenderer(CombinedChart chart, com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void createRenderers() {
        // Cleared first, so calling this again after the data changes rebuilds the list instead of
        // appending to it.
        mRenderers.clear();

        CombinedChart chart = (CombinedChart) mChart.get();

        // The chart is reached through a weak reference; if it is gone, no renderers are created.
        if (chart == null)
            return;

        for (CombinedChart.DrawOrder type : chart.getDrawOrder()) {

            switch (type) {
                case BAR:
                    if (chart.getBarData() != null)
                        mRenderers.add(new com.github.mikephil.charting.renderer.BarChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;
                case LINE:
                    if (chart.getLineData() != null)
                        mRenderers.add(new LineChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;
                case CANDLE:
                    if (chart.getCandleData() != null)
                        mRenderers.add(new KlineCandleStickRenderer(chart, mAnimator, mViewPortHandler));
                    break;
                case BUBBLE:
                    if (chart.getBubbleData() != null)
                        mRenderers.add(new com.github.mikephil.charting.renderer.BubbleChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;
                case SCATTER:
                    if (chart.getScatterData() != null)
                        mRenderers.add(new ScatterChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;

            }

        }
    }
}
