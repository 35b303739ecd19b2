// Stand-in for MPAndroidChart's renderer.BarChartRenderer: a filled bar from 0 to y, barWidth wide,
// per visible entry, and a translucent highlight over the selected bar.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        BarData barData = mChart.getBarData();
        if (barData == null) return;
        for (IBarDataSet set : barData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set, barData.getBarWidth(), false);
        }
    }

    /**
     * Shadows, borders and stacked segments are not drawn here; each entry becomes one bar from
     * zero to its y, where MPAndroidChart also splits stacked entries into their parts.
     */
    private void drawDataSet(Canvas c, IBarDataSet dataSet, float barWidth, boolean highlight) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float[] rect = new float[4];
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            BarEntry e = dataSet.getEntryForIndex(j);
            if (e == null) continue;
            drawBar(c, trans, e, barWidth, rect, dataSet.getColor(j));
        }
    }

    private void drawBar(Canvas c, Transformer trans, BarEntry e, float barWidth, float[] rect, int color) {
        float y = e.getY() * mAnimator.getPhaseY();
        rect[0] = e.getX() - barWidth / 2f;
        rect[1] = Math.max(y, 0f);
        rect[2] = e.getX() + barWidth / 2f;
        rect[3] = Math.min(y, 0f);
        trans.pointValuesToPixel(rect);
        mRenderPaint.setColor(color);
        c.drawRect(rect[0], rect[1], rect[2], rect[3], mRenderPaint);
    }

    /**
     * Empty here, so no value labels appear; MPAndroidChart draws each bar's value above or inside
     * it when values are enabled.
     */
    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        if (barData == null) return;
        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) continue;
            mRenderPaint.setColor(set.getHighLightColor());
            mRenderPaint.setAlpha(set.getHighLightAlpha());
            float[] rect = new float[4];
            drawBar(c, mChart.getTransformer(set.getAxisDependency()), e, barData.getBarWidth(), rect, mRenderPaint.getColor());
            high.setDraw((rect[0] + rect[2]) / 2f, rect[1]);
            mRenderPaint.setAlpha(255);
        }
    }
}
