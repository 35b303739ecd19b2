package com.nortevio.stock.chart.util;

/**
 * Float comparison with a tolerance, for prices that went through float arithmetic.
 */
public class ValueUtils {
    private static final float EPSILON = 0.000001f;

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
