package com.nortevio.stock.chart.model;

/**
 * One label of the intraday time axis: its text, its x position in pixels and whether a grid line
 * is drawn there.
 */
public class XAxisValue {
    private final String value;
    private final float position;
    private final boolean drawGridLine;

    public XAxisValue(String value, float position) {
        this(value, position, true);
    }

    public XAxisValue(String value, float position, boolean drawGridLine) {
        this.value = value;
        this.position = position;
        this.drawGridLine = drawGridLine;
    }

    public String getValue() {
        return value;
    }

    public float getPosition() {
        return position;
    }

    public boolean isDrawGridLine() {
        return drawGridLine;
    }
}
