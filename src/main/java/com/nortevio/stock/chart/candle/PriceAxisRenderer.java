package com.nortevio.stock.chart.candle;

import android.graphics.Canvas;

import com.nortevio.stock.chart.theme.ColorPalette;
import com.github.mikephil.charting.components.i;
import com.github.mikephil.charting.h.u;
import com.github.mikephil.charting.i.j;

public class PriceAxisRenderer extends u {

    public PriceAxisRenderer(j viewPortHandler, i yAxis, com.github.mikephil.charting.i.g trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void a(Canvas c, float fixedPosition, float[] positions, float offset) {
        // from and to together decide whether the first and the last entry get a label.
        final int from = a.h() ? 0 : 1;
        final int to = a.f() ? a.mEntryCount : a.mEntryCount - 1;

        int color;
        String text;
        for (int i = from; i < to; i++) {
            text = a.getFormattedLabel(i);
            // Only the exact text "0.00%" takes the flat colour. Text starting with "-" takes the
            // fall colour, and anything else, including other spellings of zero, takes the rise
            // colour.
            if (text.equals("0.00%")) {
                color = ColorPalette.current.avgChart.flatColor;
            } else if (text.startsWith("-")) {
                color = ColorPalette.current.quote.fallColor;
            } else {
                color = ColorPalette.current.quote.riseColor;
            }
            mAxisLabelPaint.setColor(color);
            float calcY = positions[i * 2 + 1] + offset;
            if (a.g()) {
                // The shift is 2.5 times the gap between offset and the axis Y offset. For
                // example, offset 6 and Y offset 2 give 10 px, added near f() and subtracted past
                // i().
                float dist = (offset - a.getYOffset()) * 2.5f;
                if (calcY - dist < mViewPortHandler.f()) {
                    calcY += (offset - a.getYOffset()) * 2.5f;
                } else if (calcY > mViewPortHandler.i()) {
                    calcY -= dist;
                }
            }
            c.drawText(text, fixedPosition, calcY, mAxisLabelPaint);
        }
    }

}
