// Stand-in for MPAndroidChart's highlight.Highlight, with the fork's touch position (x/y of the finger
// and the offsets of the chart inside its parent) used by a cross-hair that follows the touch.
package com.github.mikephil.charting.highlight;

import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;

public class Highlight {
    private float mX = Float.NaN;
    private float mY = Float.NaN;
    private float mXPx;
    private float mYPx;
    private int mDataIndex = -1;
    private int mDataSetIndex;
    private YAxis.AxisDependency axis;
    private float mDrawX;
    private float mDrawY;
    private float mTouchX = Float.NaN;
    private float mTouchY = Float.NaN;
    private float mOffsetX;
    private float mOffsetY;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, YAxis.AxisDependency axis) {
        this(x, y, dataSetIndex);
        mXPx = xPx;
        mYPx = yPx;
        this.axis = axis;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public float getXPx() { return mXPx; }
    public float getYPx() { return mYPx; }
    public int getDataIndex() { return mDataIndex; }
    public void setDataIndex(int index) { mDataIndex = index; }
    public int getDataSetIndex() { return mDataSetIndex; }
    public YAxis.AxisDependency getAxis() { return axis; }

    public void setDraw(float x, float y) {
        mDrawX = x;
        mDrawY = y;
    }

    public float getDrawX() { return mDrawX; }
    public float getDrawY() { return mDrawY; }

    /** where the finger is, in the chart's parent, and the chart's offset there */
    public void setTouch(float touchX, float touchY, float offsetX, float offsetY) {
        mTouchX = touchX;
        mTouchY = touchY;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
    }

    public float getTouchX() { return mTouchX; }
    public float getTouchY() { return mTouchY; }
    public float getOffsetX() { return mOffsetX; }
    public float getOffsetY() { return mOffsetY; }

    /** true when the touch x, taken into the chart, lies inside the content's x range */
    public boolean isTouchXInside(RectF content) {
        float x = mTouchX - mOffsetX;
        return !Float.isNaN(x) && x >= content.left && x <= content.right;
    }

    /** true when the touch y, taken into the chart, lies inside the content's y range */
    public boolean isTouchYInside(RectF content) {
        float y = mTouchY - mOffsetY;
        return !Float.isNaN(y) && y >= content.top && y <= content.bottom;
    }

    public boolean equalTo(Highlight h) {
        return h != null && mDataSetIndex == h.mDataSetIndex && mX == h.mX && mDataIndex == h.mDataIndex;
    }
}
