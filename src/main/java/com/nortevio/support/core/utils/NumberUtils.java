/*
 * Rounds, formats and multiplies doubles through BigDecimal built from Double.toString, so values
 * are taken at their shortest decimal form and not their exact binary value.
 */
package com.nortevio.support.core.utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Decimal rounding and fixed-digit formatting, rounding half up (1.25 at one digit gives 1.3).
 */
public class NumberUtils {

    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // Going through the string, 1.005 at two digits gives 1.01; taken as its binary value it
        // would be 1.00499... and give 1.0.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String format(double value, int scale) {
        // Locale.US fixes a dot as the decimal separator; scale must not be negative, as it is put
        // straight into the pattern.
        return String.format(Locale.US, "%." + scale + "f", round(value, scale));
    }

    public static double multiply(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }
}
