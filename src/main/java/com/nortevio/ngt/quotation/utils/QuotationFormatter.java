/*
 * Turns the numbers in Quotation and QuotationInfo into display text and price colors. Most text
 * methods show "--" for a missing quote or a zero or non-positive price. They scale large values
 * into 万 and 亿 steps and round half-up through NumberFormatter.formatDecimal. formatNumber and
 * formatPercent are the shared base, and their flags decide whether zero prints as a number or as
 * "--". The color methods map the sign of a change to red, green or black, either as a color
 * resolved through the Context or as a bare resource id.
 */
package com.nortevio.ngt.quotation.utils;

import android.content.Context;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.QuotationType;

public class QuotationFormatter {
    public static QuotationType quotationType(Quotation quotation) {
        return marketType(quotation.getMarketCode());
    }

    /**
     * Uses the same sh000 / sz399 prefix rule as the socket package, and marketCode must not be
     * null.
     */
    public static QuotationType marketType(String marketCode) {
        //指数存储的合约代码都是以sh000 或者sz399 开头
        if (marketCode.startsWith("sh000") || marketCode.startsWith("sz399")) {
            return QuotationType.INDEX;
        }
        return QuotationType.INDIVIDUAL;
    }

    public static String totalMoneyText(QuotationInfo info, Quotation quotation) {
        if (null == info || null == quotation) return "--";
        return formatAmountYi(info.totalMoney, quotation.now);
    }

    public static String formatAmountYi(double totalStock, double now) {
        // For example, totalStock 50000 and now 10 give 500000 / 10000 = 50, which prints as
        // "50.00亿". A zero product prints "--" because formatNumber is called with false.
        return formatNumber((totalStock * now) / 10000, false, 2) + "亿";
    }

    public static String flowMoneyText(QuotationInfo info, Quotation quotation) {
        if (null == info || null == quotation) return "--";
        return formatFlowYi(info.flowMoney, quotation.now);
    }

    public static String formatFlowYi(double flowMoney, double now) {
        return formatNumber(flowMoney * now / 10000, false, 2) + "亿";
    }

    public static String peRatioText(QuotationInfo info, Quotation quotation) {
        if (null == info || null == quotation) return "--";
        return ratioText(info.totalMoney, info.yearTotalProfit, quotation.now);
    }

    public static String ratioText(double totalStock, double yearTotalProfit, double now) {
        // A zero profit would divide by zero, and a zero price means there is no quote, so both
        // print "--".
        if (yearTotalProfit == 0 || now == 0) return "--";
        // For example, totalStock 100000, yearTotalProfit 5000 and now 10 give 1000000 / 50000000
        // = 0.02, which prints as "0.02".
        final double result = now * totalStock / (yearTotalProfit * 10000);
        return formatNumber(result, false, 2);
    }

    public static double ratioValue(double totalStock, double yearTotalProfit, double now) {
        // Only a zero profit is guarded here. A zero now already makes the product 0, so it also
        // returns 0.
        if (yearTotalProfit == 0) return 0.;
        return now * totalStock / (yearTotalProfit * 10000);
    }

    public static String turnoverRateText(QuotationInfo info, Quotation quotation) {
        if (null == info || null == quotation) return "--";
        return percentText(quotation.volumn, info.flowMoney);
    }

    public static String percentText(double volumn, double flowMoney) {
        if (flowMoney == 0) return "--";
        // For example, volumn 500000 and flowMoney 1000 give 500000 / 100000 = 5, which prints as
        // "5.00%".
        final double result = volumn / (flowMoney * 100);
        return formatNumber(result, false, 2) + "%";
    }

    /**
     * 格式化数字，根据设置的标识符和小数点位数
     *
     * @param number          待格式化的数字
     * @param isShowMark      true表示为0时也显示数字，否则为0时显示"--"
     * @param fractionDigits, 小数点位数
     * @return 格式化后的字符串
     */
    public static String formatNumber(double number, boolean isShowMark, int fractionDigits) {
        String text = "--";
        if (isShowMark) {
            // With the flag set, zero prints at full scale, so 0 at two digits gives "0.00".
            text = NumberFormatter.formatDecimal(number, fractionDigits);
        } else {
            text = (number != 0) ? NumberFormatter.formatDecimal(number, fractionDigits) : "--";
        }
        return text;
    }

    /**
     * 转换成带百分比的字符串，正数带'+'号
     *
     * @param number                待转换的数字
     * @param isContainMarkForPlus: true表示为0时也显示数字，否则为0时显示"--"
     * @param fractionDigits,       小数点位数
     * @return 格式化后的字符串
     */
    public static String formatWithSign(double number, boolean isContainMarkForPlus, int fractionDigits) {
        return formatPercent(number, isContainMarkForPlus, fractionDigits, true);
    }

    /**
     * 转换成带百分比的
     *
     * @param number               待转换的数字
     * @param isContainMarkForAny  true表示为0时也显示数字，否则为0时显示"--"
     * @param fractionDigits,      小数点位数
     * @param isContainMarkForPlus 正数是否显示'+'号
     * @return 格式化后的字符串
     */
    public static String formatPercent(double number, boolean isContainMarkForAny, int fractionDigits, boolean isContainMarkForPlus) {
        String text;
        if (isContainMarkForAny) {
            text = NumberFormatter.formatDecimal(number, fractionDigits) + "%";
        } else {
            text = (number != 0) ? NumberFormatter.formatDecimal(number, fractionDigits) + "%" : "--";
        }
        // The plus sign is added only for strictly positive values, so zero never gets one. For
        // example, 1.234 at two digits with the plus flag gives "+1.23%".
        if (number > 0 && isContainMarkForPlus)
            text = "+" + text;
        return text;
    }

    public static int priceColor(Context context, Quotation quotation) {
        // A zero current price is treated as having no quote and gets the flat color, whatever
        // upDown holds.
        return null != quotation && quotation.now != 0 ?
                colorOfValue(context, quotation.upDown) : colorOfValue(context, 0);
    }

    public static int colorOfChange(Context context, float now, float preClose) {
        // A non-positive now gets the flat color. Otherwise the color follows the sign of now -
        // preClose.
        return now <= 0 ? colorOfValue(context, 0) : colorOfValue(context, now - preClose);
    }

    public static int colorOfValue(Context context, float value) {
        // This resolves the resource to a color value through the Context, whereas
        // priceColorIdOfValue returns only the resource id.
        return (value > 0) ? context.getResources().getColor(R.color.quotation_module_price_red)
                : (value < 0) ? context.getResources().getColor(R.color.quotation_module_price_green)
                : context.getResources().getColor(R.color.quotation_module_price_black);
    }

    /**
     * 格式化成手
     *
     * @param volumn        成交量
     * @param changepercent 未使用
     * @param marketCode    市场代码
     * @param marketType    行情类型
     * @return 以手为单位的字符串
     */
    public static String formatHandCount(double volumn, int changepercent, String marketCode,
                                         QuotationType marketType) {
        String text = "";
        // This matches the bare code "sh" and full codes like sh000001, so a Shanghai index
        // volume of 250000 gives "25.00万手".
        if (marketCode != null && marketCode.startsWith("sh") && marketType == QuotationType.INDEX) {
            text = formatVolume(volumn) + "手";
        } else {
            // Every other market and type is divided by 100 before formatting. For example, 250000
            // becomes 2500 and prints as "2500手".
            text = formatVolume(volumn / 100) + "手";
        }
        return text;
    }

    /**
     * 格式化大数字：
     *
     * @param num    待格式化的数字
     * @param digits 保留小数点位数
     * @return a string representation of the input number
     */
    public static String formatLargeNumber(double num, int digits) {
        String text = "--";
        // Zero and negative values print "--". Positive values below 10000 print without a unit,
        // and the 万 and 亿 steps divide by 1e4 and 1e8. For example, 123456789 at two digits gives
        // "1.23亿".
        if (num <= 0) {
            text = "--";

        } else if (num < 10000) {
            text = NumberFormatter.formatDecimal(num, digits);

        } else if (num < 100000000) {
            text = NumberFormatter.formatDecimal(num / 10000, digits);
            text = new StringBuffer(text).append("万").toString();

        } else {
            text = NumberFormatter.formatDecimal(num / 100000000, digits);
            text = new StringBuffer(text).append("亿").toString();
        }
        return text;
    }

    /**
     * 计算、格式化增长率
     *
     * @param numerator   被减数
     * @param now         减数
     * @param denominator 分母
     * @param digits      保留小数点位数
     * @return String representation of the division result
     */
    public static String formatGrowthPercent(float numerator, float now, float denominator, int digits) {
        String text = "--";
        // A non-positive value in any of the three inputs prints "--".
        if (numerator <= 0 || now <= 0 || denominator <= 0) {
            text = "--";

        } else {
            // For example, 11, 10 and 10 at two digits give (1 / 10) * 100, which prints as
            // "10.00%". Positive results get no plus sign.
            text = new StringBuffer(NumberFormatter.formatDecimal(((numerator - now) / denominator) * 100, digits)).append("%").toString();
        }
        return text;
    }

    /**
     * 返回两个数相减后的值
     *
     * @param minus    被减数
     * @param subtract 减数
     * @return 差值，任一数为0时返回0
     */
    public static float difference(float minus, float subtract) {
        // A zero in either operand is treated as missing and yields 0, not the other value.
        if (minus == 0 || subtract == 0) return 0;
        return (float) NumberFormatter.subtract2(minus, subtract);
    }

    public static float upDownValue(Quotation quotation) {
        return quotation.upDown;
    }

    public static String formatChange(float now, float preClose) {
        return formatSignedChange(now, preClose, 2);
    }

    public static String formatSignedChange(float now, float preClose, int digits) {
        String text;
        if (now <= 0 || preClose <= 0) {
            text = "--";
        } else {
            //涨跌额
            float difference = difference(now, preClose);
            // Negative values get their minus from formatDecimal. A zero difference prints "0.00"
            // with no sign. For example, now 10.5 and preClose 10 give "+0.50".
            text = difference > 0 ? "+" + NumberFormatter.formatDecimal(difference, digits)
                    : NumberFormatter.formatDecimal(difference, digits);
        }
        return text;
    }

    public static String formatUpDown(Quotation quotation) {
        return formatPrice(quotation, 2);
    }

    public static String formatPrice(Quotation quotation, int digits) {
        String text;
        // This formats the quotation's upDown change amount, not now. now only decides whether a
        // quote exists.
        if (null == quotation || quotation.now <= 0) {
            text = "--";
        } else {
            //涨跌额
            text = NumberFormatter.formatDecimal(upDownValue(quotation), digits);
        }
        return text;
    }

    public static String formatChangePercent(float now, float preclose, int digits) {
        String text;
        if (now <= 0 || preclose <= 0) {
            text = "--";
        } else {
            //涨跌幅
            float changequote = (now - preclose) / preclose;
            text = now > preclose ? "+" + NumberFormatter.formatDecimal(changequote * 100, digits) + "%"
                    : NumberFormatter.formatDecimal(changequote * 100, digits) + "%";
        }
        return text;
    }

    public static String formatUpDownPercent(Quotation quotation) {
        String text;
        if (null != quotation && !(quotation.now <= 0)) {
            // compare treats values within 0.000001 of zero as equal, so a tiny positive
            // percentage gets no plus sign.
            text = NumberFormatter.compare(quotation.upDownPercent, 0) == 1 ?
                    "+" + NumberFormatter.formatDecimal(quotation.upDownPercent, 2) + "%" :
                    NumberFormatter.formatDecimal(quotation.upDownPercent, 2) + "%";
        } else {
            text = "--";
        }
        return text;
    }

    public static double upDownPercentValue(Quotation quotation) {
        return null == quotation ? 0 : quotation.upDownPercent;
    }

    public static String formatAmount(double amount) {
        String text;
        // Zero is handled before formatNumber because formatNumber with false would print "--".
        // Negative amounts fall into the first unit branch unscaled. For example, 123456 gives
        // 12.3456, which prints as "12.35万".
        if (amount == 0) { //真为0的情况下
            text = "0";
        } else if (amount < 10000) { // 小于万元为元
            text = formatNumber(amount, false, 2);
        } else if (amount < 100000000) { // 小于亿元为万元
            text = formatNumber(amount / 10000, false, 2) + "万";
        } else { // 大于等于亿元为亿元
            text = formatNumber(amount / 100000000, false, 2) + "亿";
        }
        return text;
    }

    private static String formatVolume(double volume) {
        String text;
        if (volume == 0) { //真为0的情况下
            text = "0";
        } else if (volume < 10000) { // 小于万手为手
            text = formatNumber(volume, false, 0);
        } else if (volume < 100000000) { // 小于亿手为万手
            // The int cast fits because this branch only sees values below 100000000. Precision
            // drops as the value grows: 12345678 gives "1235万", 1234567 gives "123.5万" and 123456
            // gives "12.35万".
            if (((int) volume) / 10000000 != 0) {//大于等于一千万时只保留整数部分
                text = formatNumber(volume / 10000, false, 0) + "万";
            } else {
                if (((int) volume) / 1000000 != 0) {//大于等于一百万时保留一位小数
                    text = formatNumber(volume / 10000, false, 1) + "万";
                } else {
                    text = formatNumber(volume / 10000, false, 2) + "万"; //小于一百万时保留两位小数
                }
            }
        } else { // 大于等于亿手为亿手
            text = formatNumber(volume / 100000000, false, 2) + "亿";
        }
        return text;
    }

    public static String formatLongAmount(long amount) {
        String text;
        if (amount == 0) { //真为0的情况下
            text = "0";
        } else if (amount < 10000) { // 小于万元为元
            // Below 10000 the plain long is printed, with no decimal places.
            text = String.valueOf(amount);
        } else if (amount < 100000000) { // 小于亿元为万元
            // Dividing by 10000.0 keeps the fraction, where long division would truncate it. For
            // example, 123456 gives "12.35万".
            text = formatNumber(amount / 10000.0, false, 2) + "万";
        } else { // 大于等于亿元为亿元
            text = formatNumber(amount / 100000000.0, false, 2) + "亿";
        }
        return text;
    }

    public static int priceColorId(Context context, Quotation quotation) {
        // Applies the same zero-price rule as priceColor but returns the color resource id instead
        // of the resolved color.
        return null != quotation && quotation.now != 0 ?
                priceColorIdOfValue(context, quotation.upDown) : priceColorIdOfValue(context, 0);
    }

    public static int priceColorIdOfChange(Context context, float now, float preClose) {
        // A non-positive now maps to the flat color id. Otherwise the id follows the sign of now -
        // preClose.
        return now <= 0 ? priceColorIdOfValue(context, 0) : priceColorIdOfValue(context, now - preClose);
    }

    public static int priceColorIdOfValue(Context context, float value) {
        // A positive value maps to red, a negative value to green and zero to black, returned as
        // R.color ids.
        return (value > 0) ? R.color.quotation_module_price_red
                : (value < 0) ? R.color.quotation_module_price_green
                : R.color.quotation_module_price_black;
    }
}
