package com.lorneza.trade.util;

import android.text.TextUtils;

import com.lorneza.data.Stock;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * 数字操作工具类
 */
public class NumberUtils {

    /**
     * 四舍五入
     */
    public static double roundDecimals(double d, int decimals) {
        // The value is rounded by formatting to text and parsing it back. For example, 3.14159
        // with 2 gives "3.14" and then 3.14. String.format uses Locale.US, so the text always
        // has a decimal point that parses back.
        String fomartString = "%." + decimals + "f";
        return NumberUtils.toDoubleSafe(String.format(java.util.Locale.US, fomartString, d));
    }

    /**
     * 四舍五入，与 roundDecimals 相同
     */
    public static double roundDecimalsValue(double d, int decimals) {
        // Same format-then-parse rounding as roundDecimals.
        String fomartString = "%." + decimals + "f";
        return NumberUtils.toDoubleSafe(String.format(java.util.Locale.US, fomartString, d));
    }

    /**
     * 成交量格式化
     */
    public static String formatVolume(Object value) {
        // Zero, empty input and unparseable text all end up as "--".
        double val = toDoubleSafe(value);
        if (isZero(val)) {
            return "--";
        }
        if (isInvalidNumber(val)) {
            return "--";
        }
        // For example, 2,500,000 gives "2.5M", 1,500 gives "1.5K" and 999 gives "999".
        // String.format without a Locale uses the default locale's decimal separator, and values
        // under 1000, negatives included, are truncated to an int.
        if (val >= 1000000) {
            return String.format("%.1f", val / 1000000) + "M";
        }
        if (val >= 1000 && val < 1000000) {
            return String.format("%.1f", val / 1000) + "K";
        }
        return String.valueOf((int) val);
    }

    /**
     * 千分位的数字格式化，保留小数位数自行设置。
     */
    public static String formatGroupedString(String value, int decimalNumber) {
        // Empty text parses to 0 and prints as zero, e.g. "0.00" for two decimals. Unparseable
        // text becomes NaN and prints "--", as does any exception from formatting.
        String result = "--";
        try {
            result = formatGrouped(toDoubleSafe(value), decimalNumber);
        } catch (Exception e) {
        }
        return result;
    }

    public static String formatGrouped(double value, int decimalNumber) {
        if (isInvalidNumber(value)) {
            return "--";
        }
        // The comma flag adds grouping separators in the default locale: 1234567.891 with 2 gives
        // "1,234,567.89" in a US-style locale.
        String formatString = "%,." + decimalNumber + "f";
        return String.format(formatString, value);
    }

    /**
     * 根据股票对象获得股票的总市值
     */
    public static double getMarketValue(Stock stock) {
        if (stock == null || stock.dynaQuotation == null) {
            return 0;
        }
        double marketValue = 0;
        try {
            double sharesOut = stock.dynaQuotation.sharesOut;
            // The quote's share count wins; the detail's text count is used only when the quote
            // has none or a non-positive one. For example, lastPrice 10 with quote shares 0 and
            // detail "5000" gives 50000.
            if (sharesOut <= 0 && stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.sharesOut)) {
                sharesOut = Double.valueOf(stock.stockDetail.sharesOut);
            }
            marketValue = stock.dynaQuotation.lastPrice * sharesOut;
            // A non-positive product falls back to the quote's own totValue. Any throwable, such
            // as unparseable detail text, returns the value reached so far.
            if (marketValue <= 0) {
                marketValue = stock.dynaQuotation.totValue;
            }
        } catch (Throwable t) {

        }
        return marketValue;
    }

    public static String formatSigned(double value, int decimalNumber) {
        if (isInvalidNumber(value)) {
            return "--";
        }
        // Zero prints as "0.00" whatever decimalNumber is, and without a sign. Other values always
        // carry a sign: -3.2 with 2 gives "-3.20".
        if (isZero(value)) {
            return "0.00";
        }
        String formatString = "%+,." + decimalNumber + "f";
        return String.format(formatString, value);
    }

    public static String formatSignedPercent(double value, int decimalNumber) {
        if (isInvalidNumber(value)) {
            return "--";
        }
        // Unlike formatSigned, zero is not special-cased here, so 0 with 2 gives "+0.00%".
        String formatString = "%+,." + decimalNumber + "f%%";
        return String.format(formatString, value);
    }

    public static String formatPercent(double value, int decimalNumber) {
        // Zero gives "--" here, while 3.456 with 2 gives "+3.46%".
        if (isZero(value) || isInvalidNumber(value)) {
            return "--";
        } else {
            return formatSigned(value, decimalNumber) + "%";
        }
    }

    public static String formatGroupedSafe(double value, int decimalNumber) {
        if (isZero(value) || isInvalidNumber(value)) {
            return "--";
        }
        return formatGrouped(value, decimalNumber);
    }

    public static String formatSignedSafe(double value, int decimalNumber) {
        if (isZero(value) || isInvalidNumber(value)) {
            return "--";
        }
        return formatSigned(value, decimalNumber);
    }

    public static String format(String value, int decimalNumber) {
        return formatGroupedString(value, decimalNumber);
    }

    public static String formatDouble(double value, int decimalNumber) {
        return formatGrouped(value, decimalNumber);
    }

    /** Profit with its sign, so 12.5 with 2 gives "+12.50". */
    public static String formatProfit(double value, int decimalNumber) {
        return formatSigned(value, decimalNumber);
    }

    public static double parseDouble(String value) {
        return toDoubleSafe(value);
    }

    public static long parseLong(String value) {
        return objectToLong(value);
    }

    /** A contract unit; a missing or non-positive unit counts as 1, so a plain share keeps its value. */
    public static double parseUnit(String value) {
        double unit = toDoubleSafe(value);
        return unit > 0 ? unit : 1;
    }

    /** The value rounded half up to the given decimals, without grouping: 12.345 with 2 gives "12.35". */
    public static String formatNumber(double value, int decimalNumber) {
        if (isInvalidNumber(value)) {
            return "--";
        }
        return BigDecimal.valueOf(value).setScale(decimalNumber, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Same as formatNumber: the plain value, as a price or amount is sent. */
    public static String format(double value, int decimalNumber) {
        return formatNumber(value, decimalNumber);
    }

    /** Amount text shown with thousands separators and the given decimals. */
    public static String formatString(String value, int decimalNumber) {
        return formatGroupedString(value, decimalNumber);
    }

    /** Text shown as it is, or "--" when there is none. */
    public static String format(String value) {
        return orDash(value);
    }

    /** Price text with three decimals; "--" when it is empty or not a number. */
    public static String formatPrice(String value) {
        return formatPrice(value, 3);
    }

    /** Price text with the given decimals and no grouping: "12.5" with 3 gives "12.500". */
    public static String formatPrice(String value, int decimalNumber) {
        if (isEmptyString(value)) {
            return "--";
        }
        double price = toDoubleSafe(value);
        if (isInvalidNumber(price)) {
            return "--";
        }
        return String.format(java.util.Locale.US, "%." + decimalNumber + "f", price);
    }

    /** Whole number of the text, truncated toward zero; 0 when it is empty or not a number. */
    public static int parseInt(String value) {
        return doubleToInt(toDoubleSafe(value));
    }

    public static String orDash(String value) {
        return value == null || value.length() == 0 ? "--" : value;
    }

    public static double parseGroupedDouble(String numberText) {
        // DecimalFormat uses the default locale's separators and stops at the first character it
        // cannot read. So "1,234.5" gives 1234.5 in a US-style locale, and text with no leading
        // number gives 0.
        DecimalFormat format = new DecimalFormat();
        format.setGroupingUsed(true);
        double doubleVal = 0d;
        try {
            doubleVal = format.parse(numberText).doubleValue();
        } catch (ParseException e) {
            doubleVal = 0.0;
        }
        return doubleVal;
    }

    /**
     * 获取两个数按照指定精度放大取整后的整数余数，任一为0时返回-1
     *
     * @param scale 精度，小数位数
     */
    public static long scaledRemainder(double a, double b, int scale) {
        if (Math.abs(a) == 0d || Math.abs(b) == 0d) {
            return -1;
        }
        long remainder = -1;
        // Both values are scaled by 10^scale and rounded half up to whole numbers first, so 1.23
        // and 0.05 with scale 2 give 123 % 5 = 3. A remainder of 0 means a is a whole multiple of
        // b at that precision.
        BigDecimal bigDecimalA = BigDecimal.valueOf(a * Math.pow(10, scale)).setScale(0, BigDecimal.ROUND_HALF_UP);
        BigDecimal bigDecimalB = BigDecimal.valueOf(b * Math.pow(10, scale)).setScale(0, BigDecimal.ROUND_HALF_UP);
        try {
            // If b rounds to 0 after scaling, e.g. 0.001 with scale 2, the division throws
            // ArithmeticException, which is caught and leaves -1. A negative a gives a negative
            // remainder, as Java's % does.
            remainder = bigDecimalA.longValue() % bigDecimalB.longValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return remainder;
    }

    public static boolean isZero(double value) {
        // Both 0.0 and -0.0 count as zero; NaN never does.
        return Math.abs(value) == 0;
    }

    public static boolean isInvalidNumber(double value) {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    public static boolean isEmptyString(String value) {
        if (value == null || value.length() == 0 || "".equals(value)) {
            return true;
        }
        return false;
    }

    public static String toStringOrEmpty(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static double toDoubleSafe(Object value) {
        // Null becomes "" and then 0. Double.parseDouble trims surrounding whitespace, so " 12 "
        // gives 12, while "abc" gives NaN, which callers detect with isInvalidNumber.
        String valueString = toStringOrEmpty(value);
        if (isEmptyString(valueString)) {
            return 0;
        }
        double doubleValue = Double.NaN;
        try {
            doubleValue = Double.parseDouble(valueString);
        } catch (Exception e) {
        }
        return doubleValue;
    }

    public static double toDouble(Object value) {
        return toDoubleSafe(value);
    }

    /** Truncates the value's number toward zero: "12.7" gives 12; empty or unparseable input gives 0. */
    public static int toInt(Object value) {
        return doubleToInt(toDoubleSafe(value));
    }

    public static double round(double value, int decimals) {
        return roundDecimals(value, decimals);
    }

    /** A price of 0 or one that is not a number means there is no price. */
    public static boolean isZeroPrice(double price) {
        return isZero(price) || isInvalidNumber(price);
    }

    public static int doubleToInt(double val) {
        // Double.intValue truncates toward zero, maps NaN to 0 and clamps values beyond the int
        // range to Integer.MAX_VALUE or Integer.MIN_VALUE.
        Double d = val;
        return d.intValue();
    }

    public static int objectToInt(Object value) {
        // Unlike toInt, the text must be a plain integer: "12.7" gives 0 here but 12 from toInt.
        String valueString = toStringOrEmpty(value);
        if (isEmptyString(valueString)) {
            return 0;
        }
        int intValue = 0;
        try {
            intValue = Integer.parseInt(valueString);
        } catch (Exception e) {
        }
        return intValue;
    }

    public static long objectToLong(Object value) {
        // Same as objectToInt but for long: decimal text or anything unparseable gives 0.
        String valueString = toStringOrEmpty(value);
        if (isEmptyString(valueString)) {
            return 0;
        }
        long longValue = 0;
        try {
            longValue = Long.parseLong(valueString);
        } catch (Exception e) {
        }
        return longValue;
    }

    /**
     * 0：未知 1：港股 2：美股 3：comex黄金 4：comex 白银 5：MHI 6：恒指 (HSI) 7：其它
     */
    public static int getExchangeType(Stock stock) {
        int exchangeType = 0;
        // Checks run in order: null, or a stock whose isHsExchange is true, gives 0, then US, then
        // Hong Kong, then futures. Any other stock stays 0.
        if (stock == null || stock.isHsExchange()) {
            // 空或沪深股票返回 0
        } else if (stock.isUsExchange()) {
            exchangeType = 2;
        } else if (stock.isHkExchange()) {
            exchangeType = 1;
        } else if (stock.isFuExchange()) {
            // For futures the Stock's own future_type is tried first, then stockDetail.futureType,
            // with the same mapping: GC 3, SI 4, MHI 5, HSI 6, and any other non-empty code 7.
            if (!TextUtils.isEmpty(stock.future_type)) {
                if (TextUtils.equals("GC", stock.future_type)) {
                    exchangeType = 3;
                } else if (TextUtils.equals("SI", stock.future_type)) {
                    exchangeType = 4;
                } else if (TextUtils.equals("MHI", stock.future_type)) {
                    exchangeType = 5;
                } else if (TextUtils.equals("HSI", stock.future_type)) {
                    exchangeType = 6;//恒生
                } else {
                    exchangeType = 7;
                }
            } else if (stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.futureType)) {
                if (TextUtils.equals("GC", stock.stockDetail.futureType)) {
                    exchangeType = 3;
                } else if (TextUtils.equals("SI", stock.stockDetail.futureType)) {
                    exchangeType = 4;
                } else if (TextUtils.equals("MHI", stock.stockDetail.futureType)) {
                    exchangeType = 5;
                } else if (TextUtils.equals("HSI", stock.stockDetail.futureType)) {
                    exchangeType = 6;//恒生
                } else {
                    exchangeType = 7;
                }
            } else if (!TextUtils.isEmpty(stock.market)) {
                // As the last fallback the market text is matched by substring. An HSI match gives
                // 5 rather than 6, a COMEX match gives 3, and anything else leaves 0.
                if (stock.market.contains("HSI") || stock.market.contains("hsi")) {
                    exchangeType = 5;
                } else if (stock.market.contains("COMEX") || stock.market.contains("comex")) {
                    exchangeType = 3;
                }
            }
        }
        return exchangeType;
    }
}
