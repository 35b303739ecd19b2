// Stand-in for the MPAndroidChart fork's utils.Transformer: maps values to pixels inside the content
// rectangle and back. The fork can fix the number of x slots shown across the width (the visible
// count) and formats the axis values under a cross-hair with the axes it is bound to.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.EntryFormatter;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

public class Transformer {
    protected ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mYMin;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private int mVisibleCount;
    private AxisBase mYAxis;
    private XAxis mXAxis;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** the axes whose formatters label a cross-hair position */
    public void setAxes(AxisBase yAxis, XAxis xAxis) {
        mYAxis = yAxis;
        mXAxis = xAxis;
    }

    public void setVisibleCount(int count) {
        mVisibleCount = count;
    }

    public float getVisibleCount() {
        return mVisibleCount;
    }

    /** x from xChartMin over deltaX (or over the visible count when set), y from yChartMin over deltaY */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float xRange = mVisibleCount > 0 ? mVisibleCount : deltaX;
        mXMin = xChartMin;
        mYMin = yChartMin;
        mScaleX = xRange == 0 || Float.isInfinite(xRange) ? 1f : mViewPortHandler.contentWidth() / xRange;
        mScaleY = deltaY == 0 || Float.isInfinite(deltaY) ? 1f : mViewPortHandler.contentHeight() / deltaY;
    }

    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mXMin) * mScaleX;
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mYMin) * mScaleY;
        }
    }

    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = (pixels[i] - mViewPortHandler.contentLeft()) / mScaleX + mXMin;
            pixels[i + 1] = (mViewPortHandler.contentBottom() - pixels[i + 1]) / mScaleY + mYMin;
        }
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] pts = new float[]{x, y};
        pointValuesToPixel(pts);
        return MPPointD.getInstance(pts[0], pts[1]);
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        float[] pts = new float[]{x, y};
        pixelsToValue(pts);
        return MPPointD.getInstance(pts[0], pts[1]);
    }

    /** pixel pairs (x, high) of the candles from index from to to */
    public float[] generateTransformedValuesCandle(ICandleDataSet data, float phaseX, float phaseY, int from, int to) {
        int count = Math.max(0, (int) ((to - from) * phaseX) + 1);
        float[] valuePoints = new float[count * 2];
        for (int j = 0; j < count * 2; j += 2) {
            CandleEntry e = data.getEntryForIndex(j / 2 + from);
            if (e != null) {
                valuePoints[j] = e.getX();
                valuePoints[j + 1] = e.getHigh() * phaseY;
            }
        }
        pointValuesToPixel(valuePoints);
        return valuePoints;
    }

    /** the y-axis label for a value, "" when the bound axis is off or absent */
    public String getFormattedYValue(float value) {
        if (mYAxis == null || !mYAxis.isEnabled() || Float.isNaN(value)) {
            return "";
        }
        return mYAxis.getValueFormatter().getFormattedValue(value, mYAxis);
    }

    /** the x-axis label for an entry through the x axis' entry formatter, "" without one */
    public String getFormattedXValue(Entry entry) {
        if (mXAxis == null || entry == null) {
            return "";
        }
        EntryFormatter formatter = mXAxis.getEntryFormatter();
        return formatter == null ? "" : formatter.getFormattedValue(entry, mXAxis);
    }
}
