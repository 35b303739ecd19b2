/*
 * Holds an indicator's name, periods, colours and labels as subclasses pass them in. The
 * IndexStyle getters return those same array references, not copies. getActiveValues returns
 * customColors whenever it is set and periods otherwise. Nothing in this class assigns
 * customColors.
 */
package com.nortevio.stock.chart.indicator.config;

import com.nortevio.stock.chart.cache.IndexStyle;

public abstract class BaseConfig implements IndexStyle {
    protected int[] periods;
    protected int[] colors;
    protected int[] customColors;
    protected String[] labels;
    private String name;

    public BaseConfig(String name, int[] periods, int[] colors, String[] labels) {
        this.periods = periods;
        this.name = name;
        this.colors = colors;
        this.labels = labels;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int[] getActiveValues() {
        return customColors == null ? periods : customColors;
    }

    @Override
    public int[] getPeriods() {
        return periods;
    }

    @Override
    public int[] getColors() {
        return colors;
    }

    @Override
    public String[] getLabels() {
        return labels;
    }
}
