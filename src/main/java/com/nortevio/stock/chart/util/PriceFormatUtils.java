package com.nortevio.stock.chart.util;

import java.math.BigDecimal;

/**
 * Rounds and formats prices and amounts to a number of decimals (half up).
 */
public class PriceFormatUtils {

    public static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(Math.max(decimals, 0), BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double roundTo(double value, int decimals) {
        return round(value, decimals);
    }

    /** value with exactly decimals digits after the point, "--" for NaN. */
    public static String format(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        return new BigDecimal(Double.toString(value)).setScale(Math.max(decimals, 0), BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatPrice(double value, int decimals) {
        return format(value, decimals);
    }

    /** value with up to decimals digits, trailing zeros dropped. */
    public static String formatDecimal(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        BigDecimal rounded = new BigDecimal(Double.toString(value)).setScale(Math.max(decimals, 0), BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return rounded.signum() == 0 ? "0" : rounded.toPlainString();
    }

}
