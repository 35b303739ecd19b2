// Stand-in for MPAndroidChart's renderer.YAxisRenderer: labels at the left or right edge (inside or
// outside the content), horizontal grid lines (dashed ones between the first and the last with the
// fork's grid-dash colour) and the axis line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {
    protected YAxis mYAxis;
    private final DashPathEffect mDash = new DashPathEffect(new float[]{8f, 6f}, 0f);

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) return;
        float[] positions = getTransformedPositions();
        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        float xoffset = mYAxis.getXOffset();
        float yoffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mYAxis.getYOffset();
        boolean inside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float xPos;
        if (mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            mAxisLabelPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            xPos = inside ? mViewPortHandler.offsetLeft() + xoffset : mViewPortHandler.offsetLeft() - xoffset;
        } else {
            mAxisLabelPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            xPos = inside ? mViewPortHandler.contentRight() - xoffset : mViewPortHandler.contentRight() + xoffset;
        }
        drawYLabels(c, xPos, positions, yoffset);
    }

    /** labels of the entries, the first and last only when the axis draws them */
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        final int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;
        for (int i = from; i < to; i++) {
            float y = positions[i * 2 + 1] + offset;
            if (mYAxis.isLabelsInsideContent()) {
                // keep the top label below the content top and the bottom one above its bottom
                float height = mAxisLabelPaint.getTextSize();
                if (y - height < mViewPortHandler.contentTop()) y = mViewPortHandler.contentTop() + height;
                if (y > mViewPortHandler.contentBottom()) y = mViewPortHandler.contentBottom() - 2f;
            }
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, y, mAxisLabelPaint);
        }
    }

    protected float[] getTransformedPositions() {
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i + 1] = mYAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    @Override
    public void renderGridLines(Canvas c) {
        // Returning when grid lines are off also skips the zero line below; the library checks
        // grid lines and the zero line separately, so its zero line still shows with the grid
        // turned off.
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) return;
        float[] positions = getTransformedPositions();
        for (int i = 0; i < positions.length; i += 2) {
            boolean edge = i == 0 || i == positions.length - 2;
            mGridPaint.setColor(edge ? mYAxis.getGridColor() : mYAxis.getGridDashColor());
            mGridPaint.setStrokeWidth(edge ? mYAxis.getGridLineWidth() : mYAxis.getGridDashLineWidth());
            mGridPaint.setPathEffect(edge ? mYAxis.getGridDashPathEffect() : mDash);
            c.drawLine(mViewPortHandler.contentLeft(), positions[i + 1],
                    mViewPortHandler.contentRight(), positions[i + 1], mGridPaint);
        }
        mGridPaint.setPathEffect(null);
        if (mYAxis.isDrawZeroLineEnabled()) {
            float[] zero = new float[]{0f, 0f};
            mTrans.pointValuesToPixel(zero);
            mGridPaint.setColor(mYAxis.getZeroLineColor());
            mGridPaint.setStrokeWidth(mYAxis.getZeroLineWidth());
            c.drawLine(mViewPortHandler.contentLeft(), zero[1], mViewPortHandler.contentRight(), zero[1], mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) return;
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }
}
