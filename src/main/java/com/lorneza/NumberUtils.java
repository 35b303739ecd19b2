/*
 * Turns raw values into display text and keeps four CNY exchange rates as shared static state.
 * parseDouble reads any object through its string form, giving 0 for null or empty input and NaN
 * for unparsable text, and the format methods show NaN or infinite values as "--".
 * formatLargeNumber scales into 万/亿/万亿 and passes the scaled value to formatDecimal. formatFixed
 * adds grouping and backs the percent and plain wrappers.
 */
package com.lorneza;

import com.lorneza.data.StockDetail;

/**
 * 数字处理工具类
 */
public class NumberUtils {

    public static double usdCnyRate = 6.6147;
    public static double hkdCnyRate = 0.845;
    public static double twdCnyRate = 0.2022;
    public static double eurCnyRate = 7.8599;

    public static void updateExchangeRates(StockDetail stockDetail) {
        double hk = parseDouble(stockDetail.getHkd_cny_rate());
        double us = parseDouble(stockDetail.getUsd_cny_rate());
        double twd = parseDouble(stockDetail.getTwd_cny_rate());
        double eur = parseDouble(stockDetail.getEur_cny_rate());
        // A rate changes only when its text parses to a finite non-zero number; null or empty text
        // parses to 0 and unparsable text to NaN, so both keep the previous rate.
        usdCnyRate = (isInvalid(us) || isZero(us)) ? usdCnyRate : us;
        hkdCnyRate = (isInvalid(hk) || isZero(hk)) ? hkdCnyRate : hk;
        twdCnyRate = (isInvalid(twd) || isZero(twd)) ? twdCnyRate : twd;
        eurCnyRate = (isInvalid(eur) || isZero(eur)) ? eurCnyRate : eur;
    }


    /**
     * 格式化大数字（用于市值、股本等）
     * - 大于999999999999：xxx.xx万亿
     * - 大于99999999：xxx.xx亿
     * - 大于99999：xxx.xx万
     * - 其他：整数显示
     */
    public static String formatLargeNumber(Object value) {
        double num = parseDouble(value);
        if (isInvalid(num)) {
            return "--";
        }
        // Example: 1.5e9 fails this test, passes the next, and becomes formatDecimal(15.0) + "亿" =
        // "15.00亿".
        if (num > 999999999999L) { // 显示x.xx万亿
            return formatDecimal(num / (1000000000000d)) + "万亿";
        }
        if (num > 99999999) { // 显示x亿
            return formatDecimal(num / (100000000)) + "亿";
        }
        if (num > 99999) { // 显示x万
            return formatDecimal(num / 10000) + "万";
        }
        // Values up to 99999 and negatives are cast to int, so 1234.9 shows as "1234".
        return String.valueOf((int) num);
    }

    /**
     * 格式化小数位数（动态调整）
     * - 小于100：2位小数
     * - 大于100且小于1000：1位小数
     * - 其他：0位小数
     */
    public static String formatDecimal(double value) {
        if (isInvalid(value)) {
            return "--";
        }
        // 12.3 gives "12.30", 250.0 gives "250.0" and 1500 gives "1500"; exactly 100 takes 0
        // places.
        int precision = value < 100d ? 2 : value > 100d && value < 1000 ? 1 : 0;
        return String.format("%." + precision + "f", value);
    }


    public static String formatFixed(double value, int precision) {
        if (isInvalid(value)) {
            return "--";
        }
        // The first pass builds the pattern, so precision 2 gives "%,.2f" and 1234.5 prints as
        // "1,234.50" under the default locale's grouping.
        String format = String.format("%%,.%df", precision);
        return String.format(format, value);
    }

    public static String formatSignedFixed(double value, int precision) {
        if (isInvalid(value)) {
            return "--";
        }
        // The doubled escapes survive the first pass as "%+,.2f%%" for precision 2, so 3.456
        // renders as "+3.46%" and -1 as "-1.00%".
        String format = String.format("%%+,.%df%%%%", precision);
        return String.format(format, value);
    }

    public static String formatPercentValue(double value, int scale) {
        // Unlike formatFixed, zero also becomes "--", so a true zero and a missing value look
        // alike.
        if (isZero(value) || isInvalid(value)) {
            return "--";
        }
        return formatFixed(value, scale) + "%";
    }

    public static String formatPlainValue(double value, int scale) {
        if (isZero(value) || isInvalid(value)) {
            return "--";
        }
        return formatFixed(value, scale);
    }

    public static boolean isZero(double d) {
        return Math.abs(d) == 0d;
    }

    public static boolean isInvalid(double d) {
        return Double.isNaN(d) || Double.isInfinite(d);
    }

    public static boolean isEmptyString(String source) {
        return source == null || source.length() == 0 || "".equals(source);
    }

    public static String toStringSafe(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    public static double parseDouble(Object value) {
        String num = toStringSafe(value);
        // Null and empty input give 0, not NaN, so callers treat them as zero rather than invalid.
        if (isEmptyString(num)) {
            return 0;
        }
        try {
            return Double.parseDouble(num);
        } catch (Exception e) {
            return Double.NaN;
        }
    }
}
