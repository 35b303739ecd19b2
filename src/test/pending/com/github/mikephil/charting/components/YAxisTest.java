package com.github.mikephil.charting.components;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YAxisTest {

    @Test
    public void rangeIsPaddedByPercentOfTheData() {
        YAxis axis = new YAxis();
        axis.calculate(0f, 200f);
        assertEquals(-20f, axis.mAxisMinimum, 1e-4);
        assertEquals(220f, axis.mAxisMaximum, 1e-4);
        assertEquals(240f, axis.mAxisRange, 1e-4);
    }

    @Test
    public void flatRangeIsWidenedByOneAndCustomBoundsStay() {
        YAxis axis = new YAxis();
        axis.calculate(5f, 5f);
        assertEquals(4f, axis.mAxisMinimum, 1e-4);
        assertEquals(6f, axis.mAxisMaximum, 1e-4);

        YAxis custom = new YAxis(YAxis.AxisDependency.RIGHT);
        custom.setAxisMinimum(1f);
        custom.calculate(0f, 100f);
        assertEquals(1f, custom.mAxisMinimum, 1e-4);
        assertEquals(109.9f, custom.mAxisMaximum, 1e-3);
    }

    @Test
    public void allowedValuesFilterOnlyWhenSet() {
        YAxis axis = new YAxis();
        assertTrue(axis.isAllowedValue(7));
        assertTrue(axis.needsOffset());
        axis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        assertFalse(axis.needsOffset());
    }
}
