package com.lorneza;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number-to-text rules of the price fields: a fixed number of decimals, rounded half up.
 */
public class PriceFormatter {

    /**
     * e.g. formatPrice(10.005, 2) gives "10.01"; NaN and infinities give "--".
     */
    public static String formatPrice(double num, int digits) {
        if (Double.isNaN(num) || Double.isInfinite(num)) {
            return "--";
        }
        return BigDecimal.valueOf(num).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * num rounded half up to digits decimals; NaN and infinities are returned unchanged.
     */
    public static double roundTo(double num, int digits) {
        if (Double.isNaN(num) || Double.isInfinite(num)) {
            return num;
        }
        return BigDecimal.valueOf(num).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * With thousands separators, e.g. 1234567 gives "1,234,567".
     */
    public static String formatLong(long amount) {
        return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }
}
