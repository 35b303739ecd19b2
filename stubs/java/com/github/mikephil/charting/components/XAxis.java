// Stand-in for MPAndroidChart's components.XAxis (with the fork's entry formatter, x values and
// grid-line positions).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.EntryFormatter;

import java.util.List;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mAvoidFirstLastClipping = false;
    protected float mLabelRotationAngle = 0f;
    private EntryFormatter mEntryFormatter;
    private List<String> mXValues;
    private int mGridLines;

    public XAxis() {
        mYOffset = com.github.mikephil.charting.utils.Utils.convertDpToPixel(4f);
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }

    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    public void setEntryFormatter(EntryFormatter formatter) {
        mEntryFormatter = formatter;
    }

    public EntryFormatter getEntryFormatter() {
        return mEntryFormatter;
    }

    public void setxValues(List<String> xValues) {
        mXValues = xValues;
    }

    public List<String> getxValues() {
        return mXValues;
    }

    public void setGrideLines(int gridLines) {
        mGridLines = gridLines;
    }

    public int getGrideLines() {
        return mGridLines;
    }
}
