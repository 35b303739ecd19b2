// Stand-in for MPAndroidChart's renderer.ScatterChartRenderer: each visible entry drawn by its data
// set's shape renderer.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ScatterChartRenderer extends LineScatterCandleRadarRenderer {
    protected ScatterDataProvider mChart;

    public ScatterChartRenderer(ScatterDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        ScatterData data = mChart.getScatterData();
        if (data == null) return;
        float[] pt = new float[2];
        for (IScatterDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getShapeRenderer() == null) continue;
            mXBounds.set(mChart, set);
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                Entry e = set.getEntryForIndex(j);
                if (e == null) continue;
                pt[0] = e.getX();
                // Only phaseY animates here; the library's scatter renderer also cuts the drawn
                // entries by the animator's phaseX.
                pt[1] = e.getY() * mAnimator.getPhaseY();
                mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
                if (!mViewPortHandler.isInBoundsX(pt[0]) || !mViewPortHandler.isInBoundsY(pt[1])) continue;
                mRenderPaint.setColor(set.getColor(j));
                set.getShapeRenderer().renderShape(c, set, mViewPortHandler, pt[0], pt[1], mRenderPaint);
            }
        }
    }

    /**
     * Empty here, so no value texts appear; the library draws each entry's value above its shape.
     */
    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    /**
     * Empty here, so highlights draw nothing; the library draws cross-hair lines at each
     * highlighted entry.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
