// Stand-in for MPAndroidChart's renderer.AxisRenderer: paints and the label values of an axis.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer extends Renderer {
    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        mTrans = trans;
        mAxis = axis;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Transformer getTransformer() {
        return mTrans;
    }

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }

    /** sets the axis range and computes its label values */
    public void computeAxis(float min, float max, boolean inverted) {
        // The inverted flag is ignored and the range is used as given; MPAndroidChart first
        // narrows min and max to the visible values when the viewport is zoomed, and swaps them
        // for an inverted axis.
        computeAxisValues(min, max);
    }

    /** labelCount values: evenly from min to max when forced, else on a rounded interval */
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[]{};
            mAxis.mEntryCount = 0;
            return;
        }
        if (mAxis.isForceLabelsEnabled()) {
            float step = (float) range / (float) (labelCount - 1);
            mAxis.mEntryCount = labelCount;
            mAxis.mEntries = new float[labelCount];
            float v = min;
            for (int i = 0; i < labelCount; i++) {
                mAxis.mEntries[i] = v;
                v += step;
            }
            mAxis.mDecimals = step < 1 ? (int) Math.ceil(-Math.log10(step)) : 0;
            return;
        }
        // Granularity is not applied here, and a leading digit above 5 is kept (a raw interval of
        // 7.3 gives 7), where MPAndroidChart rounds such an interval up to the next power of ten.
        double rawInterval = range / labelCount;
        double magnitude = Math.pow(10, (int) Math.floor(Math.log10(rawInterval)));
        double interval = Math.round(rawInterval / magnitude) * magnitude;
        if (interval == 0) interval = magnitude;
        double first = Math.ceil(min / interval) * interval;
        int n = 0;
        for (double f = first; f <= max + interval * 1e-6; f += interval) n++;
        mAxis.mEntryCount = n;
        mAxis.mEntries = new float[n];
        double f = first;
        for (int i = 0; i < n; i++, f += interval) {
            mAxis.mEntries[i] = (float) f;
        }
        mAxis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);
}
