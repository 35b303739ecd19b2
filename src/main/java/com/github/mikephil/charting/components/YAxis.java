package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Class representing the y-axis labels settings and its entries.
 */
public class YAxis extends AxisBase {

    /**
     * the side of the chart this axis belongs to, either LEFT or RIGHT
     */
    public enum AxisDependency {
        LEFT
        , RIGHT
    }

    /**
     * enum for the position of the y-labels relative to the chart
     */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private boolean i_2 = false;
    private boolean j = true;
    private boolean k = true;
    protected boolean a = false;
    protected boolean b = false;
    protected int c = Color.GRAY;
    protected float d = 1f;
    /**
     * the position of the y-labels relative to the chart
     */
    private YAxisLabelPosition l = YAxisLabelPosition.OUTSIDE_CHART;
    /**
     * the side this axis object represents
     */
    private AxisDependency m;
    /**
     * the minimum width that the axis should take.
     * <p>
     * DEFAULT: 0.0
     */
    protected float g = 0f;
    /**
     * the maximum width that the axis can take.
     * use Infinity for disabling the maximum
     * default: Float.POSITIVE_INFINITY (no maximum specified)
     */
    protected float h = Float.POSITIVE_INFINITY;
    private boolean n = true;
    private int[] o = null;
    /**
     * This is the space added to the maximum value in the axis, in percent of the range
     * default 10f
     */
    protected float e = 10f;
    /**
     * This is the space added to the bottom value in the axis, in percent of the range
     * default 10f
     */
    protected float f = 10f;

    /**
     * The default axis is on the LEFT side. The Y offset is zeroed so that a(Paint) adds no
     * vertical padding to the width.
     */
    public YAxis() {
        this.m = AxisDependency.LEFT;
        this.mYOffset = 0f;
    }

    public YAxis(AxisDependency position) {
        this.m = position;
        this.mYOffset = 0f;
    }

    public boolean isLabelFilterEnabled() {
        return n;
    }

    public void setLabelFilterEnabled(boolean forceLabels) {
        this.n = forceLabels;
    }

    /**
     * @param inputValue Integer.
     * @return true if the value is among the allowed values, or if no allowed values are set.
     */
    public boolean isAllowedValue(int inputValue) {
        // A null list allows every value, while an empty array allows none. Only an exact match
        // counts.
        boolean returnValue = false;
        int[] localAllowedValues = o;
        if (localAllowedValues != null) {
            for (int index = 0; index < localAllowedValues.length; index++) {
                if (localAllowedValues[index] == inputValue) {
                    returnValue = true;
                    break;
                }
            }
        } else {
            returnValue = true;
        }
        return returnValue;
    }

    public AxisDependency getAxisDependency() {
        return m;
    }

    public float getMinWidth() {
        return g;
    }

    public float getMaxWidth() {
        return h;
    }

    public YAxisLabelPosition getLabelPosition() {
        return l;
    }

    public void setPosition(YAxisLabelPosition pos) {
        l = pos;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return k;
    }

    public void setLabelsInsideContent(boolean enabled) {
        this.i_2 = enabled;
    }

    public boolean isLabelsInsideContent() {
        return i_2;
    }

    public boolean isDrawBottomYLabelEntryEnabled() {
        return j;
    }

    /**
     * @return true if this axis needs horizontal offset.
     */
    public boolean needsOffset() {
        // The axis needs horizontal room only when it is enabled, draws labels, and places them
        // OUTSIDE_CHART.
        return isEnabled()
                && isDrawLabelsEnabled()
                && getLabelPosition() == YAxisLabelPosition.OUTSIDE_CHART;
    }

    public boolean isInverted() {
        return a;
    }

    /**
     * Set this to true to start the drawing of the y-labels from zero,
     * false resets the axis minimum.
     *
     * @param enabled
     */
    @Deprecated
    public void setStartAtZero(boolean enabled) {
        // True pins the minimum at 0, while false returns it to automatic calculation.
        if (enabled) {
            setAxisMinimum(0f);
        } else {
            resetAxisMinimum();
        }
    }

    public void setSpaceTop(float percent) {
        this.e = percent;
    }

    public float getSpaceTop() {
        return this.e;
    }

    public void setSpaceBottom(float percent) {
        this.f = percent;
    }

    public float getSpaceBottom() {
        return this.f;
    }

    public boolean isDrawZeroLineEnabled() {
        return this.b;
    }

    public void setDrawZeroLine(boolean enabled) {
        this.b = enabled;
    }

    public int getZeroLineColor() {
        return c;
    }

    public void setZeroLineColor(int color) {
        this.c = color;
    }

    public float getZeroLineWidth() {
        return d;
    }

    public void setZeroLineWidth(float width) {
        this.d = com.github.mikephil.charting.utils.Utils.convertDpToPixel(width);
    }

    /**
     * Returns the required width needed to draw the axis taking into consideration
     * the custom min and max width settings.
     * @param paint
     * @return
     */
    public float getRequiredWidthSpace(Paint paint) {
        // This sets the text size on the caller's paint, and the change persists after the call.
        paint.setTextSize(mTextSize);

        String label = getLongestLabel();
        float width = com.github.mikephil.charting.utils.Utils.calcTextWidth(paint, label) + getXOffset() * 2f;
        float minWidth = getMinWidth();
        float maxWidth = getMaxWidth();

        if (minWidth > 0f) {
            minWidth = com.github.mikephil.charting.utils.Utils.convertDpToPixel(minWidth);
        }

        // The infinite default is left untouched so it never caps the width.
        if (maxWidth > 0f && maxWidth != Float.POSITIVE_INFINITY) {
            maxWidth = com.github.mikephil.charting.utils.Utils.convertDpToPixel(maxWidth);
        }

        // A maxWidth of 0 or less means no cap. When minWidth exceeds maxWidth, minWidth wins.
        float newWidth = Math.max(minWidth, Math.min(width, maxWidth > 0.0 ? maxWidth : width));
        return newWidth;
    }

    public float getRequiredHeightSpace(Paint paint) {

        paint.setTextSize(mTextSize);

        String label = getLongestLabel();
        return com.github.mikephil.charting.utils.Utils.calcTextHeight(paint, label) + getYOffset() * 2f;
    }

    /**
     * 计算y轴最小值和最大值(有误差)
     */
    @Override
    public void calculate(float dataMin, float dataMax) {

        // Custom bounds replace the data extremes, so the range below is measured between them.
        if (mCustomAxisMin) {
            dataMin = mAxisMinimum;
        }
        if (mCustomAxisMax) {
            dataMax = mAxisMaximum;
        }

        // 获取y轴history高低点的差值
        float range = Math.abs(dataMax - dataMin);

        // A flat range is widened by 1 on each side. Since range stays 0, no padding is added:
        // 5..5 becomes 4..6.
        if (range == 0f || range < 0.000002) {
            dataMax = dataMax + 1f;
            dataMin = dataMin - 1f;
        }

        // calculate bottom  如果y轴最小值没有自定义
        if (!mCustomAxisMin) {
            // The padding is a percent of the range. For data 0..200 with getSpaceBottom()=10 the minimum is 0
            // - 20 = -20, and with getSpaceTop()=10 the maximum is 220. Custom bounds are never padded.
            mAxisMinimum = dataMin - ((range / 100) * getSpaceBottom());
        }
        // calculate top      如果y轴最大值没有自定义
        if (!mCustomAxisMax) {
            mAxisMaximum = dataMax + ((range / 100) * getSpaceTop());
        }

        // The range is recomputed from the final bounds, after any padding or widening.
        this.mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

}
