// Stand-in for MPAndroidChart's data.CandleDataSet, with the fork's high/low labels and cross-hair
// that follows the touch. Extremes are taken from the highs and lows.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> implements ICandleDataSet {
    /** colour value meaning "not set": the renderer then uses the data set colour */
    public static final int COLOR_SKIP = 1122867;
    private float mShadowWidth = 3f;
    private boolean mShowCandleBar = true;
    private float mBarSpace = 0.1f;
    private boolean mShadowColorSameAsCandle = false;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    private int mNeutralColor = COLOR_SKIP;
    private int mIncreasingColor = COLOR_SKIP;
    private int mDecreasingColor = COLOR_SKIP;
    private int mShadowColor = COLOR_SKIP;
    private int mHighAndLowColor = Color.DKGRAY;
    private int mHighAndLowDecimal = 2;
    private boolean mDrawHighAndLowLine = true;
    private boolean mDrawHighAndLowValue = false;
    private boolean mXHighlightFollowMotionEvent = false;
    private boolean mYHighlightFollowMotionEvent = false;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected void calcMinMax(CandleEntry e) {
        mYMin = Math.min(mYMin, e.getLow());
        mYMax = Math.max(mYMax, e.getHigh());
        mXMin = Math.min(mXMin, e.getX());
        mXMax = Math.max(mXMax, e.getX());
    }

    public void setBarSpace(float space) { mBarSpace = Math.max(0f, Math.min(0.45f, space)); }
    @Override public float getBarSpace() { return mBarSpace; }
    public void setShadowWidth(float width) { mShadowWidth = Utils.convertDpToPixel(width); }
    @Override public float getShadowWidth() { return mShadowWidth; }
    public void setShowCandleBar(boolean showCandleBar) { mShowCandleBar = showCandleBar; }
    @Override public boolean getShowCandleBar() { return mShowCandleBar; }
    public void setNeutralColor(int color) { mNeutralColor = color; }
    @Override public int getNeutralColor() { return mNeutralColor; }
    public void setIncreasingColor(int color) { mIncreasingColor = color; }
    @Override public int getIncreasingColor() { return mIncreasingColor; }
    public void setDecreasingColor(int color) { mDecreasingColor = color; }
    @Override public int getDecreasingColor() { return mDecreasingColor; }
    public void setIncreasingPaintStyle(Paint.Style style) { mIncreasingPaintStyle = style; }
    @Override public Paint.Style getIncreasingPaintStyle() { return mIncreasingPaintStyle; }
    public void setDecreasingPaintStyle(Paint.Style style) { mDecreasingPaintStyle = style; }
    @Override public Paint.Style getDecreasingPaintStyle() { return mDecreasingPaintStyle; }
    public void setShadowColor(int color) { mShadowColor = color; }
    @Override public int getShadowColor() { return mShadowColor; }
    public void setShadowColorSameAsCandle(boolean same) { mShadowColorSameAsCandle = same; }
    @Override public boolean getShadowColorSameAsCandle() { return mShadowColorSameAsCandle; }
    public void setHighAndLowColor(int color) { mHighAndLowColor = color; }
    @Override public int getHighAndLowColor() { return mHighAndLowColor; }
    public void setHighAndLowDecimal(int decimal) { mHighAndLowDecimal = decimal; }
    @Override public int getHighAndLowDecimal() { return mHighAndLowDecimal; }
    public void setDrawHighAndLowLine(boolean enabled) { mDrawHighAndLowLine = enabled; }
    @Override public boolean isDrawHighAndLowLine() { return mDrawHighAndLowLine; }
    public void setDrawHighAndLowValue(boolean enabled) { mDrawHighAndLowValue = enabled; }
    @Override public boolean isDrawHighAndLowValue() { return mDrawHighAndLowValue; }
    public void setXHighlightFollowMotionEvent(boolean enabled) { mXHighlightFollowMotionEvent = enabled; }
    @Override public boolean isXHighlightFollowMotionEvent() { return mXHighlightFollowMotionEvent; }
    public void setYHighlightFollowMotionEvent(boolean enabled) { mYHighlightFollowMotionEvent = enabled; }
    @Override public boolean isYHighlightFollowMotionEvent() { return mYHighlightFollowMotionEvent; }
}
