/*
 * Turns trading volumes into short text for both axis labels and data-point labels. Large values
 * are scaled to 万 or 亿, and a unit is appended that defaults to 手 and can be changed with setUnit.
 * Both interface methods go through formatVolume.
 */
package com.nortevio.stock.chart.format;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class VolumeValueFormatter implements IAxisValueFormatter, IValueFormatter {
    private String unit = "手";

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Below 10000 the fraction is cut off: 9999.7 gives "9999手", 123456 gives "12.3万手", and
     * 250000000 gives "2.5亿手". Negative values take the first branch.
     */
    private String formatVolume(float volume) {
        if (volume < 10000) {
            return (int) volume + unit;
        }
        if (volume < 1e8f) {
            return formatOneDecimal(volume / 10000f) + "万" + unit;
        }
        return formatOneDecimal(volume / 1e8f) + "亿" + unit;
    }

    private String formatOneDecimal(float value) {
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.01f", value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return formatVolume(value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return formatVolume(value);
    }

}
