/*
 * Plain JUnit checks, without the Android runtime, of how VolumeValueFormatter scales values into
 * 万 and 亿 with a unit suffix, and how DecimalValueFormatter follows its decimal places.
 */
package com.nortevio.stock.chart.format;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class VolumeValueFormatterTest {

    @Test
    public void volumesUseTenThousandAndHundredMillionUnits() {
        VolumeValueFormatter formatter = new VolumeValueFormatter();
        // 9999.6 stays below the 万 step and prints with no decimals as 9999; 15000 prints as 1.5万.
        assertEquals("9999手", formatter.getFormattedValue(9999.6f, null));
        assertEquals("1.5万手", formatter.getFormattedValue(15000f, null));
        formatter.setUnit("股");
        // setUnit swaps 手 for 股; 2.5e8 scales to 2.5亿 through the four-argument overload.
        assertEquals("2.5亿股", formatter.getFormattedValue(2.5e8f, null, 0, null));
    }

    @Test
    public void decimalFormatterFollowsItsPlaces() {
        DecimalValueFormatter formatter = new DecimalValueFormatter(2);
        assertEquals("3.14", formatter.getFormattedValue(3.14159f, null));
        formatter.setDecimalPlaces(0);
        assertEquals("3", formatter.getFormattedValue(3.14159f, null));
    }
}
