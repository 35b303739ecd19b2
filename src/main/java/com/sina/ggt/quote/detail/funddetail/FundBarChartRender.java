/*
 * Replaces only how values are drawn by the MPAndroidChart bar renderer; the bars themselves are
 * drawn as before. For each entry the height is scaled by the animation phase and turned into
 * pixels, and the formatted text is placed at the bar's x above or below its end.
 */
package com.sina.ggt.quote.detail.funddetail;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.utils.Utils;

/**
 * Bars of the fund flow chart, with each bar's value written in its own colour above a
 * positive bar and below a negative one.
 */
public class FundBarChartRender extends BarChartRenderer {

    /**
     * Gap in pixels between the end of a bar and its label.
     */
    private static final float VALUE_OFFSET = 4f;

    public FundBarChartRender(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawValues(Canvas c) {
        BarData barData = mChart.getBarData();
        // With no bar data nothing is drawn.
        if (barData == null) return;
        // Centre alignment puts the label's middle on the bar's x pixel.
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : barData.getDataSets()) {
            // Sets whose values are switched off or that have no entries draw no labels.
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // The phase scales the height while the chart animates, so the label follows the
                // growing bar. For example, y = -200 at phase 0.5 is placed at -100.
                float y = e.getY() * mAnimator.getPhaseY();
                float[] point = new float[]{e.getX(), y};
                trans.pointValuesToPixel(point);
                // The formatter gets the unscaled value, so the label shows the final number even
                // mid-animation.
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, 0, mViewPortHandler);
                // Text is drawn from its baseline. A positive bar's label sits 4px above its top.
                // A negative bar's label moves down by its text height plus 4, so it sits fully
                // below the bar: an end at pixel 300 with a text height of 20 gives a baseline of
                // 324. A value of 0 counts as positive.
                float textY = y >= 0 ? point[1] - VALUE_OFFSET
                        : point[1] + Utils.calcTextHeight(mValuePaint, text) + VALUE_OFFSET;
                // Colour is taken by entry index, so each bar can have its own label colour.
                mValuePaint.setColor(set.getValueTextColor(i));
                c.drawText(text, point[0], textY, mValuePaint);
            }
        }
    }
}
