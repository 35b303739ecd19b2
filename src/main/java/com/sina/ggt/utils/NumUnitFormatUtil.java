/*
 * Shortens counts with Chinese unit suffixes, dividing by the unit and passing the quotient to
 * PriceFormatUtils.format with precision argument 1.
 */
package com.sina.ggt.utils;

import com.nortevio.stock.chart.util.PriceFormatUtils;

public class NumUnitFormatUtil {
    private static final int TEN_THOUSAND = 10000;
    private static final int TEN_MILLION = 10000000;
    private static final int HUNDRED_MILLION = 100000000;

    /**
     * The thresholds pick the unit: 12,345 becomes 1.2345 before formatting and takes 万,
     * 25,000,000 becomes 2.5 with 千万, and values of 100,000,000 or more take 亿. Negative values
     * return unchanged.
     */
    public static String formatNum(long originalNum) {
        if (originalNum < TEN_THOUSAND) {
            return String.valueOf(originalNum);
        } else if (originalNum < TEN_MILLION) {
            return PriceFormatUtils.format(originalNum / (double) TEN_THOUSAND, 1) + "万";
        } else if (originalNum < HUNDRED_MILLION) {
            return PriceFormatUtils.format(originalNum / (double) (TEN_MILLION), 1) + "千万";
        }
        return PriceFormatUtils.format(originalNum / (double) (HUNDRED_MILLION), 1) + "亿";
    }

    /**
     * Exactly 10,000 and 100,000 get fixed strings, and anything above 100,000 is capped at
     * "10万+".
     */
    public static String formatHitCount(long hitCount) {
        if (hitCount < TEN_THOUSAND) {
            return hitCount + "";
        } else if (hitCount == TEN_THOUSAND) {
            return "1万";
        } else if (hitCount < 100000) {
            return PriceFormatUtils.format(hitCount / (double) TEN_THOUSAND, 1) + "万";
        } else if (hitCount == 100000) {
            return "10万";
        }
        return "10万+";
    }
}
