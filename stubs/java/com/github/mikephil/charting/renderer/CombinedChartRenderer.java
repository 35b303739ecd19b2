// Stand-in for the MPAndroidChart fork's renderer.CombinedChartRenderer: one sub-renderer per draw
// order. A chart that is a RendererFactory may supply the renderer for a draw order itself.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CombinedChartRenderer extends DataRenderer {
    /** the fork's hook: a chart that builds its own renderer for a draw order (null: the default) */
    public interface RendererFactory {
        DataRenderer createRenderer(CombinedChart.DrawOrder type, CombinedChart chart,
                                    ChartAnimator animator, ViewPortHandler viewPortHandler);
    }

    protected List<DataRenderer> mRenderers = new ArrayList<>(5);
    protected WeakReference<Chart> mChart;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = new WeakReference<Chart>(chart);
        createRenderers();
    }

    public void createRenderers() {
        mRenderers.clear();
        CombinedChart chart = (CombinedChart) mChart.get();
        if (chart == null) return;
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {
            DataRenderer renderer = null;
            if (chart instanceof RendererFactory) {
                renderer = ((RendererFactory) chart).createRenderer(order, chart, mAnimator, mViewPortHandler);
            }
            // A renderer is made for every draw order whether or not the chart holds that kind of
            // data; MPAndroidChart skips an order whose data is null.
            if (renderer == null) {
                switch (order) {
                    case BAR: renderer = new BarChartRenderer(chart, mAnimator, mViewPortHandler); break;
                    case BUBBLE: renderer = new BubbleChartRenderer(chart, mAnimator, mViewPortHandler); break;
                    case LINE: renderer = new LineChartRenderer(chart, mAnimator, mViewPortHandler); break;
                    case CANDLE: renderer = new CandleStickChartRenderer(chart, mAnimator, mViewPortHandler); break;
                    case SCATTER: renderer = new ScatterChartRenderer(chart, mAnimator, mViewPortHandler); break;
                    default: break;
                }
            }
            if (renderer != null) mRenderers.add(renderer);
        }
    }

    @Override
    public void initBuffers() {
        for (DataRenderer renderer : mRenderers) renderer.initBuffers();
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : mRenderers) renderer.drawData(c);
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer renderer : mRenderers) renderer.drawValues(c);
    }

    @Override
    public void drawExtras(Canvas c) {
        for (DataRenderer renderer : mRenderers) renderer.drawExtras(c);
    }

    /** each highlight goes to the renderer of the data it points at */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        Chart chart = mChart.get();
        if (chart == null) return;
        CombinedData combined = (CombinedData) chart.getData();
        if (combined == null) return;
        for (DataRenderer renderer : mRenderers) {
            ChartData data = null;
            if (renderer instanceof BarChartRenderer) data = combined.getBarData();
            else if (renderer instanceof LineChartRenderer) data = combined.getLineData();
            else if (renderer instanceof CandleStickChartRenderer) data = combined.getCandleData();
            else if (renderer instanceof ScatterChartRenderer) data = combined.getScatterData();
            else if (renderer instanceof BubbleChartRenderer) data = combined.getBubbleData();
            int dataIndex = data == null ? -1 : combined.getAllData().indexOf(data);
            List<Highlight> mine = new ArrayList<>();
            for (Highlight h : indices) {
                if (h.getDataIndex() == dataIndex || h.getDataIndex() == -1) mine.add(h);
            }
            renderer.drawHighlighted(c, mine.toArray(new Highlight[0]));
        }
    }

    public List<DataRenderer> getSubRenderers() {
        return mRenderers;
    }
}
