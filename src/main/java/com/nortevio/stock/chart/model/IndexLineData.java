package com.nortevio.stock.chart.model;

/**
 * One computed indicator line: its label, colour and one value per bar (NaN where undefined).
 */
public class IndexLineData {
    public String label;
    public float[] data;
    public int color;

    public IndexLineData(String label, float[] data, int color) {
        this.label = label;
        this.data = data;
        this.color = color;
    }

    /**
     * Writes newData over the values from start on, growing the line when newData reaches past
     * its end.
     */
    public void updateOrAddData(float[] newData, int start) {
        int length = Math.max(data.length, start + newData.length);
        if (length != data.length) {
            float[] grown = new float[length];
            System.arraycopy(data, 0, grown, 0, Math.min(data.length, start));
            data = grown;
        }
        System.arraycopy(newData, 0, data, start, newData.length);
    }
}
