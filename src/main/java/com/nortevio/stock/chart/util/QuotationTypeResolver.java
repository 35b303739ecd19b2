package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.QuoteData;

import com.nortevio.stock.chart.model.QuotationType;

/**
 * Tells an index from an individual symbol by its market code: Hong Kong and US index markets,
 * Shanghai codes 000xxx and Shenzhen codes 399xxx are indices.
 */
public class QuotationTypeResolver {

    public static QuotationType resolve(String marketCode) {
        if (marketCode == null) {
            return QuotationType.INDIVIDUAL;
        }
        String code = marketCode.toLowerCase();
        if (code.startsWith("hkindex") || code.startsWith("usindex")
                || code.startsWith("sh000") || code.startsWith("sz399")) {
            return QuotationType.INDEX;
        }
        return QuotationType.INDIVIDUAL;
    }

    public static QuotationType getQuotationType(String marketCode) {
        return resolve(marketCode);
    }

    /** value with the given decimals, "+" before positive values when withSign */
    public static String formatWithSign(double value, boolean withSign, int decimals) {
        String text = String.format(java.util.Locale.US, "%." + Math.max(decimals, 0) + "f", value);
        if (Double.parseDouble(text) == 0) {
            text = String.format(java.util.Locale.US, "%." + Math.max(decimals, 0) + "f", 0d);
        }
        return withSign && Double.parseDouble(text) > 0 ? "+" + text : text;
    }

    public static String formatValue(double value, boolean withSign, int decimals) {
        return formatWithSign(value, withSign, decimals);
    }

    public static float getChange(float value, float base) {
        return value - base;
    }

    public static float getUpDrop(float close, float preClose) {
        return preClose == 0 ? 0 : close - preClose;
    }

    /** change against preClose in percent, signed, "--" without preClose */
    public static String getUpDropPercent(float close, float preClose) {
        if (preClose == 0) {
            return "--";
        }
        return formatWithSign((close - preClose) / preClose * 100.0, true, 2) + "%";
    }

    /** the axis label of a price: its change against preClose in percent ("0.00%" when flat) */
    public static String formatChangeRate(float value, float preClose, int decimals) {
        if (preClose == 0) {
            return "";
        }
        return formatWithSign((value - preClose) / preClose * 100.0, false, decimals) + "%";
    }

    public static String formatPercent(QuoteData data, float basePrice, int decimals) {
        if (data == null || basePrice == 0) {
            return "--";
        }
        return formatWithSign((data.close - basePrice) / basePrice * 100.0, true, decimals) + "%";
    }

    /** (high - low) / preClose in percent */
    public static String getAmplitude(QuoteData data, float preClose) {
        if (data == null || preClose == 0) {
            return "--";
        }
        return formatWithSign((data.high - data.low) / preClose * 100.0, false, 2) + "%";
    }

    /** a count with 万/亿 units and the unit text after it */
    public static String formatVolume(double volume, int decimals, String unit) {
        return formatLarge(volume, decimals) + (unit == null ? "" : unit);
    }

    /** the day's traded amount; "--" for a suspended day or without an amount */
    public static String formatTurnover(double volume, double amount, boolean suspended) {
        if (suspended || amount <= 0) {
            return "--";
        }
        return formatLarge(amount, 2);
    }

    private static String formatLarge(double value, int decimals) {
        double abs = Math.abs(value);
        if (abs >= 100000000d) {
            return formatWithSign(value / 100000000d, false, decimals) + "亿";
        } else if (abs >= 10000d) {
            return formatWithSign(value / 10000d, false, decimals) + "万";
        }
        return formatWithSign(value, false, 0);
    }
}
