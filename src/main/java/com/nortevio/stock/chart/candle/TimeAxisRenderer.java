/*
 * Draws a time axis from a caller-supplied list of XAxisValue entries instead of the axis's own
 * computed entries. Each entry gives its label text, its x pixel position and whether a vertical
 * grid line belongs there. setLabels must be called before drawing for any label or grid line to
 * appear, since the list starts empty. The label band is filled with a background colour from the
 * current palette, read at construction and again through resetBackgroundColor.
 */
package com.nortevio.stock.chart.candle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.stock.chart.model.XAxisValue;
import com.nortevio.stock.chart.theme.ThemeColors.ColorPalette;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class TimeAxisRenderer extends XAxisRenderer {

    /**
     * Positions are used directly as pixel x coordinates, with no transformer step.
     */
    private List<XAxisValue> labels = new ArrayList<>();
    private Paint backgroundPaint = new Paint();

    public TimeAxisRenderer(ViewPortHandler viewPortHandler, com.github.mikephil.charting.components.XAxis xAxis,
            com.github.mikephil.charting.utils.Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        backgroundPaint.setColor(ColorPalette.current.xAxis.backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setLabels(List<XAxisValue> labels) {
        this.labels = labels;
    }

    /**
     * 重置时间坐标轴背景色
     */
    public void resetBackgroundColor() {
        backgroundPaint.setColor(ColorPalette.current.xAxis.backgroundColor);
    }

    @Override
    public void renderGridLines(Canvas c) {
        // With fewer than three labels no grid lines are drawn at all, even for entries that ask
        // for one.
        if (mXAxis.isDrawGridLinesEnabled() && mXAxis.isEnabled() && this.labels.size() >= 3) {
            mGridPaint.setColor(mXAxis.getGridColor());
            mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
            for (int i = 0; i < this.labels.size(); i++) {
                XAxisValue axisValue = labels.get(i);
                if (axisValue.isDrawGridLine()) {
                    // Each line runs from the top offset down to the content bottom at the entry's
                    // own x.
                    c.drawLine(axisValue.getPosition(), mViewPortHandler.offsetTop(), axisValue.getPosition(), mViewPortHandler.contentBottom(), mGridPaint);
                }
            }
        }
    }

    private void drawBackground(Canvas canvas, float y) {
        // Fills from the label position down to the bottom of the whole chart, across its full
        // width, so the band sits behind the labels.
        canvas.drawRect(0, y, mViewPortHandler.getChartWidth(), mViewPortHandler.getChartHeight(), backgroundPaint);
    }

    @Override
    protected void drawLabels(Canvas c, float pos, com.github.mikephil.charting.utils.MPPointF anchor) {
        drawBackground(c, pos);
        // Centres the text vertically within the bottom offset: an offset of 40 and a text size of
        // 24 move pos down by 8.
        pos += (mViewPortHandler.offsetBottom() - mAxisLabelPaint.getTextSize()) / 2;
        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        for (int i = 0; i < labels.size(); i++) {
            // The first label aligns left and the last aligns right; a single label counts as
            // first, so it aligns left.
            if (i == 0) {
                mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            } else if (i == labels.size() - 1) {
                mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
            }
            String label = labels.get(i).getValue();
            float positionX = labels.get(i).getPosition();
            // An end label whose centred extent would cross g() or h() moves by half its width, so
            // its edge meets that side (drawLabel places it by the anchor, not the paint's alignment).
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                // E.g. width 80 at x 30 with content left 50: 30 - 40 < 50, so x becomes 70.
                if (i == 0) {
                    float width = com.github.mikephil.charting.utils.Utils.calcTextWidth(mAxisLabelPaint, label);
                    if (positionX - width / 2 < mViewPortHandler.contentLeft()) {
                        positionX += width / 2;
                    }
                } else if (i == labels.size() - 1) {
                    float width = com.github.mikephil.charting.utils.Utils.calcTextWidth(mAxisLabelPaint, label);
                    if (positionX + width / 2 > mViewPortHandler.contentRight()) {
                        positionX -= width / 2;
                    }
                }
            }
            drawLabel(c, label, positionX, pos, anchor, labelRotationAngleDegrees);
        }
    }
}
