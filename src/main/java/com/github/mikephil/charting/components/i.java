package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Class representing the y-axis labels settings and its entries.
 */
public class i extends AxisBase {

    /**
     * the side of the chart this axis belongs to, either LEFT or RIGHT
     */
    public enum a_2 {
        LEFT
        , RIGHT
    }

    /**
     * enum for the position of the y-labels relative to the chart
     */
    public enum b_2 {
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
    private b_2 l = b_2.OUTSIDE_CHART;
    /**
     * the side this axis object represents
     */
    private a_2 m;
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
    public i() {
        this.m = a_2.LEFT;
        this.mYOffset = 0f;
    }

    public i(a_2 position) {
        this.m = position;
        this.mYOffset = 0f;
    }

    public boolean a() {
        return n;
    }

    public void a(boolean forceLabels) {
        this.n = forceLabels;
    }

    /**
     * @param inputValue Integer.
     * @return true if the value is among the allowed values, or if no allowed values are set.
     */
    public boolean a(int inputValue) {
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

    public a_2 b() {
        return m;
    }

    public float c() {
        return g;
    }

    public float d() {
        return h;
    }

    public b_2 e() {
        return l;
    }

    public void a(b_2 pos) {
        l = pos;
    }

    public boolean f() {
        return k;
    }

    public void b(boolean enabled) {
        this.i_2 = enabled;
    }

    public boolean g() {
        return i_2;
    }

    public boolean h() {
        return j;
    }

    /**
     * @return true if this axis needs horizontal offset.
     */
    public boolean o() {
        // The axis needs horizontal room only when it is enabled, draws labels, and places them
        // OUTSIDE_CHART.
        return isEnabled()
                && isDrawLabelsEnabled()
                && e() == b_2.OUTSIDE_CHART;
    }

    public boolean i() {
        return a;
    }

    /**
     * Set this to true to start the drawing of the y-labels from zero,
     * false resets the axis minimum.
     *
     * @param enabled
     */
    @Deprecated
    public void c(boolean enabled) {
        // True pins the minimum at 0, while false returns it to automatic calculation.
        if (enabled) {
            setAxisMinimum(0f);
        } else {
            resetAxisMinimum();
        }
    }

    public void a(float percent) {
        this.e = percent;
    }

    public float j() {
        return this.e;
    }

    public void b(float percent) {
        this.f = percent;
    }

    public float k() {
        return this.f;
    }

    public boolean l() {
        return this.b;
    }

    public void d(boolean enabled) {
        this.b = enabled;
    }

    public int m() {
        return c;
    }

    public void b(int color) {
        this.c = color;
    }

    public float n() {
        return d;
    }

    public void c(float width) {
        this.d = com.github.mikephil.charting.i.i.a(width);
    }

    /**
     * Returns the required width needed to draw the axis taking into consideration
     * the custom min and max width settings.
     * @param paint
     * @return
     */
    public float a(Paint paint) {
        // This sets the text size on the caller's paint, and the change persists after the call.
        paint.setTextSize(mTextSize);

        String label = getLongestLabel();
        float width = com.github.mikephil.charting.i.i.a(paint, label) + getXOffset() * 2f;
        float minWidth = c();
        float maxWidth = d();

        if (minWidth > 0f) {
            minWidth = com.github.mikephil.charting.i.i.a(minWidth);
        }

        // The infinite default is left untouched so it never caps the width.
        if (maxWidth > 0f && maxWidth != Float.POSITIVE_INFINITY) {
            maxWidth = com.github.mikephil.charting.i.i.a(maxWidth);
        }

        // A maxWidth of 0 or less means no cap. When minWidth exceeds maxWidth, minWidth wins.
        float newWidth = Math.max(minWidth, Math.min(width, maxWidth > 0.0 ? maxWidth : width));
        return newWidth;
    }

    public float b(Paint paint) {

        paint.setTextSize(mTextSize);

        String label = getLongestLabel();
        return com.github.mikephil.charting.i.i.b(paint, label) + getYOffset() * 2f;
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
            // The padding is a percent of the range. For data 0..200 with k()=10 the minimum is 0
            // - 20 = -20, and with j()=10 the maximum is 220. Custom bounds are never padded.
            mAxisMinimum = dataMin - ((range / 100) * k());
        }
        // calculate top      如果y轴最大值没有自定义
        if (!mCustomAxisMax) {
            mAxisMaximum = dataMax + ((range / 100) * j());
        }

        // The range is recomputed from the final bounds, after any padding or widening.
        this.mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

}
