/*
 * Draws x-axis labels over a filled band: each label pass first paints the full width from the
 * labels' y position down to the chart bottom in the theme's axis label background color, then
 * lets the base renderer draw the text.
 */
package com.nortevio.stock.chart.candle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.stock.chart.theme.ThemeColors;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class KlineYAxisRenderer extends XAxisRenderer {

    private Paint backgroundPaint = new Paint();

    public KlineYAxisRenderer(ViewPortHandler viewPortHandler, com.github.mikephil.charting.components.XAxis yAxis,
                              com.github.mikephil.charting.utils.Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        initPaintColor();
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

     /**
      * Public so the color can be read again from ThemeColors after the palette changes.
      */
     public void initPaintColor(){
         backgroundPaint.setColor(ThemeColors.ColorPalette.chart.axisLabelBackground);
     }

    @Override
    protected void drawLabels(Canvas c, float fixedPosition, com.github.mikephil.charting.utils.MPPointF anchor) {
        // Filled before super, so the label text lands on top of the band.
        c.drawRect(0, fixedPosition, mViewPortHandler.getChartWidth(),  mViewPortHandler.getChartHeight(), backgroundPaint);
        super.drawLabels(c, fixedPosition, anchor);
    }
}
