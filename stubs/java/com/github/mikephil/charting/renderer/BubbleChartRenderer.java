// Stand-in for MPAndroidChart's renderer.BubbleChartRenderer: a circle per visible entry, its radius
// scaled by the entry's share of the data set's largest value.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BubbleChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected BubbleDataProvider mChart;

    public BubbleChartRenderer(BubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        BubbleData data = mChart.getBubbleData();
        if (data == null) return;
        float[] pt = new float[2];
        float maxRadius = Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 10f;
        for (IBubbleDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getMaxSize() <= 0) continue;
            mXBounds.set(mChart, set);
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                Entry e = set.getEntryForIndex(j);
                if (e == null) continue;
                pt[0] = e.getX();
                pt[1] = e.getY() * mAnimator.getPhaseY();
                mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
                mRenderPaint.setColor(set.getColor(j));
                // The radius comes from the entry's y over the set's largest size; MPAndroidChart
                // sizes a bubble by the entry's own size value instead.
                c.drawCircle(pt[0], pt[1], maxRadius * e.getY() / set.getMaxSize(), mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
