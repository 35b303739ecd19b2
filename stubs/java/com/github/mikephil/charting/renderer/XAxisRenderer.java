// Stand-in for the MPAndroidChart fork's renderer.XAxisRenderer: labels at the bottom of the content,
// from the axis' x values (one per visible slot, labelCount of them shown) or from its computed
// entries, and vertical grid lines (evenly dividing the width when the axis sets a grid-line count).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        MPPointF anchor = MPPointF.getInstance(0.5f, 0f);
        float pos = mViewPortHandler.contentBottom() + mXAxis.getYOffset();
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            pos = mViewPortHandler.contentTop() - mXAxis.getYOffset() - mAxisLabelPaint.getTextSize();
        }
        drawLabels(c, pos, anchor);
        MPPointF.recycleInstance(anchor);
    }

    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        List<String> xValues = mXAxis.getxValues();
        if (xValues != null && !xValues.isEmpty()) {
            int count = Math.min(mXAxis.getLabelCount(), xValues.size());
            for (int k = 0; k < count; k++) {
                int index = count == 1 ? 0 : Math.round(k * (xValues.size() - 1) / (float) (count - 1));
                float[] pt = new float[]{index, 0};
                mTrans.pointValuesToPixel(pt);
                mAxisLabelPaint.setTextAlign(k == 0 ? Paint.Align.LEFT
                        : k == count - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
                drawLabel(c, xValues.get(index), pt[0], pos, anchor, mXAxis.getLabelRotationAngle());
            }
            mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
            return;
        }
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float[] pt = new float[]{mXAxis.mEntries[i], 0};
            mTrans.pointValuesToPixel(pt);
            if (mViewPortHandler.isInBoundsX(pt[0])) {
                drawLabel(c, mXAxis.getFormattedLabel(i), pt[0], pos, anchor, mXAxis.getLabelRotationAngle());
            }
        }
    }

    /** the width in pixels of one x slot (the fork's visible count over the content width) */
    public float getDataWidth() {
        float count = mTrans.getVisibleCount();
        return count > 0 ? mViewPortHandler.contentWidth() / count : 0f;
    }

    /** draws the text with its top at y */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        if (formattedLabel == null) return;
        float height = Utils.calcTextHeight(mAxisLabelPaint, formattedLabel);
        c.drawText(formattedLabel, x, y + height, mAxisLabelPaint);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) return;
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        float top = mViewPortHandler.contentTop(), bottom = mViewPortHandler.contentBottom();
        int lines = mXAxis.getGrideLines();
        if (lines > 0) {
            float step = mViewPortHandler.contentWidth() / lines;
            for (int i = 1; i < lines; i++) {
                float x = mViewPortHandler.contentLeft() + step * i;
                c.drawLine(x, top, x, bottom, mGridPaint);
            }
            return;
        }
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float[] pt = new float[]{mXAxis.mEntries[i], 0};
            mTrans.pointValuesToPixel(pt);
            if (mViewPortHandler.isInBoundsX(pt[0])) {
                c.drawLine(pt[0], top, pt[0], bottom, mGridPaint);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) return;
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }
}
