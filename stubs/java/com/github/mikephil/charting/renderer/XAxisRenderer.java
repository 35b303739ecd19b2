// Stand-in for the MPAndroidChart fork's renderer.XAxisRenderer: labels at the bottom of the content,
// from the axis' x values (one per visible slot, labelCount of them shown, one a column of the width)
// or from its computed entries, and vertical grid lines (evenly dividing the width when the axis sets
// a grid-line count).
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
            int count = mXAxis.getLabelCount();
            for (int k = 0; k < count; k++) {
                // one label a column of the width, under the bar in the column's middle
                int index = (int) ((k + 0.5f) * mTrans.getVisibleCount() / count);
                if (index >= xValues.size()) break;
                float[] pt = new float[]{index, 0};
                mTrans.pointValuesToPixel(pt);
                drawLabel(c, xValues.get(index), pt[0], pos, anchor, mXAxis.getLabelRotationAngle());
            }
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

    /** draws the text with its top at y, placed on x by the anchor as the library's drawXAxisValue (not by the paint's alignment) */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        if (formattedLabel == null) return;
        float height = Utils.calcTextHeight(mAxisLabelPaint, formattedLabel);
        Paint.Align align = mAxisLabelPaint.getTextAlign();
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
        c.drawText(formattedLabel, x - Utils.calcTextWidth(mAxisLabelPaint, formattedLabel) * anchor.x, y + height, mAxisLabelPaint);
        mAxisLabelPaint.setTextAlign(align);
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
