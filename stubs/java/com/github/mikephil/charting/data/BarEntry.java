// Stand-in for MPAndroidChart's data.BarEntry (single values only; the fork adds a colour per bar).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private int color;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
