/*
 * Formats chart axis values with a fixed number of decimal places through MPAndroidChart's
 * IAxisValueFormatter. Both the constructor and setDecimalPlaces rebuild the shared DecimalFormat
 * through updateFormat. The setter skips the rebuild when the count is unchanged.
 */
package com.nortevio.stock.chart.format;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements IAxisValueFormatter {
    protected DecimalFormat decimalFormat;
    protected int decimalPlaces = 0;

    public DecimalValueFormatter(int decimalPlaces) {
        updateFormat(decimalPlaces);
    }

    public void setDecimalPlaces(int decimalPlaces) {
        if (this.decimalPlaces != decimalPlaces) {
            updateFormat(decimalPlaces);
        }
    }

    /**
     * Builds the pattern: 2 places give "#0.00", and 0 or a negative count give "#0". At least one
     * integer digit is always printed.
     */
    private void updateFormat(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0) {
                sb.append(".");
            }
            sb.append("0");
        }
        decimalFormat = new DecimalFormat("#0" + sb.toString());
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // DecimalFormat rounds half-even by default, so ties go to the even last digit.
        return decimalFormat.format(value);
    }

}
