package com.nortevio.ngt.quotation.utils;

import java.math.BigDecimal;

/**
 * BigDecimal.valueOf(double) takes the double's shortest decimal form, so 2.675 at scale 2 gives "2.68".
 */
class NumberFormatter {
    /**
     * Formats a decimal from a double to the specified scale
     *
     * @param num   the number to format
     * @param scale the scale of the returned value
     * @return a string representation of the input number
     */
    public static String formatDecimal(double num, int scale) {
        return BigDecimal.valueOf(num).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Going through String.valueOf makes 0.3 minus 0.1 give 0.2.
     */
    public static double subtract2(double minuend, double subtrahend) {
        BigDecimal b1 = new BigDecimal(String.valueOf(minuend));
        BigDecimal b2 = new BigDecimal(String.valueOf(subtrahend));
        return b1.subtract(b2).doubleValue();
    }
    public static boolean nearlyEqual(double a, double b) {
        // The tolerance is 1e-6.
        return Math.abs(a - b) <= 0.000001;
    }
    public static int compare(double a, double b) {
        if (nearlyEqual(a, b)) return 0;
        return a > b ? 1 : -1;
    }
}
