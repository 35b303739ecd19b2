/*
 * Draws the price axis labels coloured by their sign instead of in one label colour. It also keeps
 * labels drawn inside the content area from spilling past its top or bottom edge.
 */
package com.nortevio.stock.chart.candle;

import android.graphics.Canvas;

import com.nortevio.stock.chart.theme.ThemeColors.ColorPalette;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PriceAxisRenderer extends YAxisRenderer {

    public PriceAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, com.github.mikephil.charting.utils.Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        // Skips the bottom or top entry when the axis disables it, so the loop covers entries from
        // through to - 1.
        final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        final int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;

        int color;
        String text;
        for (int i = from; i < to; i++) {
            text = mYAxis.getFormattedLabel(i);
            // Only the exact text "0.00%" is flat. "-0.00%" still starts with "-" and takes the
            // fall colour, and anything else, such as "0.00", takes the rise colour.
            if (text.equals("0.00%")) {
                color = ColorPalette.current.avgChart.flatColor;
            } else if (text.startsWith("-")) {
                color = ColorPalette.current.quote.fallColor;
            } else {
                color = ColorPalette.current.quote.riseColor;
            }
            mAxisLabelPaint.setColor(color);
            // positions holds x,y pairs, so entry i's y is at index i*2+1.
            float calcY = positions[i * 2 + 1] + offset;
            if (mYAxis.isLabelsInsideContent()) {
                // E.g. offset 12 and y offset 4 give dist 20: a label within 20px below the
                // content top moves down 20, and one past the bottom moves up 20.
                float dist = (offset - mYAxis.getYOffset()) * 2.5f;
                if (calcY - dist < mViewPortHandler.contentTop()) {
                    calcY += (offset - mYAxis.getYOffset()) * 2.5f;
                } else if (calcY > mViewPortHandler.contentBottom()) {
                    calcY -= dist;
                }
            }
            c.drawText(text, fixedPosition, calcY, mAxisLabelPaint);
        }
    }

}
