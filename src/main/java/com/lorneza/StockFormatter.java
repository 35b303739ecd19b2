/*
 * Builds display strings and color resource ids for quote fields read from a Stock and its
 * dynaQuotation, statistics and stockDetail parts. Prices go through formatValue or
 * formatSignedValue, which render via PriceFormatter and turn zero into "--" when their flag is
 * false, while amounts and volumes are scaled into 万/亿/万亿 by formatAmount and formatVolume. Most
 * fields have a short form that delegates to an OrDefault form whose boolean picks the placeholder
 * for missing data. The session methods take marketStatus 0, 1 or 2 to read the main quote,
 * preData or postData, and getColorForValue maps the sign of a difference to red, green or black.
 */
package com.lorneza;

import android.content.Context;
import android.text.TextUtils;

import com.lorneza.data.Stock;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 股票相关格式化工具类
 */
public class StockFormatter {

    /**
     * A false showDash turns zero into "--"; true lets zero through to formatPrice, which is how
     * callers ask for a printed zero.
     */
    public static String formatValue(double num, boolean showDash, int decimalDigits) {
        if (!showDash && num == 0) {
            return "--";
        }
        return PriceFormatter.formatPrice(num, decimalDigits);
    }

    public static String formatSignedValue(double num, boolean showDash, int index, boolean shortFormat) {
        if (!showDash && num == 0) {
            return "--";
        }

        // Only positive values get an explicit "+", and only when shortFormat is true; zero and
        // negatives are left to formatPrice.
        if (num > 0 && shortFormat) {
            return "+" + PriceFormatter.formatPrice(num, index);
        }
        return PriceFormatter.formatPrice(num, index);
    }

    public static String formatPercent(double num, boolean showDash, int index) {
        // Always requests the "+" prefix for positive values.
        return formatSignedPercent(num, showDash, index, true);
    }

    public static String formatSignedPercent(double num, boolean showDash, int index, boolean shortFormat) {
        if (!showDash && num == 0) {
            return "--";
        }

        if (num > 0 && shortFormat) {
            return "+" + PriceFormatter.formatPrice(num, index) + "%";
        }

        return PriceFormatter.formatPrice(num, index) + "%";
    }

    public static String formatChangeRate(float newValue, float oldValue, int index) {
        // Non-positive inputs give "--", which also keeps a zero old value from becoming a
        // divisor.
        if (newValue <= 0 || oldValue <= 0) {
            return "--";
        }

        // Both inputs pass through roundTo with 3 before comparing and dividing, so sign and
        // percentage use the rounded values. Example: new 11 and old 10 give (1 / 10) * 100 = 10,
        // shown as "+" + formatPrice(10, index) + "%".
        float _newValue = (float) PriceFormatter.roundTo(newValue, 3);
        float _oldValue = (float) PriceFormatter.roundTo(oldValue, 3);
        if (_newValue > _oldValue) {
            return "+" + PriceFormatter.formatPrice((_newValue - _oldValue) / _oldValue * 100, index) + "%";
        } else {
            return PriceFormatter.formatPrice((_newValue - _oldValue) / _oldValue * 100, index) + "%";
        }
    }

    public static String formatAmount(double amount) {
        // Zero returns "0" before the bands; negative amounts fall into the first band and are
        // shown unscaled.
        if (amount == 0) {
            return "0";
        }

        // Bands divide by 10^4, 10^8 and 10^12, always with 2 digits: 123456789 lands in the 亿
        // band as formatValue(1.23456789, true, 2) + "亿".
        if (amount < 10000) {
            return formatValue(amount, true, 2);
        } else if (amount < 100000000) {
            return formatValue(amount / 10000, true, 2) + "万";
        } else if (amount < 1000000000000L) {
            return formatValue(amount / 100000000, true, 2) + "亿";
        } else {
            return formatValue(amount / 1000000000000L, true, 2) + "万亿";
        }
    }

    public static String formatVolume(double volume) {
        if (volume == 0) {
            return "0";
        }
        if (volume < 10000) {
            // Below 10000 the digit count shrinks as the value grows: 2500 gives (int)(2500 /
            // 1000) = 2, so 0 digits; 250 gets 1 digit; 25 gets 2.
            if ((int) (volume / 1000) != 0) {
                return formatValue(volume, true, 0);
            } else if ((int) (volume / 100) != 0) {
                return formatValue(volume, true, 1);
            } else {
                return formatValue(volume, true, 2);
            }
        } else if (volume < 100000000) {
            // The value is cast to int first and then divided as integers: 23456789 / 10000000 = 2
            // gives 0 digits of 万, 3500000 reaches the next test with 3 and gets 1 digit, and
            // smaller values get 2.
            if ((int) volume / 10000000 != 0) {
                // 大于1千万
                return formatValue(volume / 10000, true, 0) + "万";
            } else if ((int) volume / 1000000 != 0) {
                // 大于100万小于1000万
                return formatValue(volume / 10000, true, 1) + "万";
            } else {
                // 小于100万
                return formatValue(volume / 10000, true, 2) + "万";
            }
        } else {
            // From 10^8 up the result is always in 亿 with 2 digits, with no 万亿 band as in
            // formatAmount.
            return formatValue(volume / 100000000, true, 2) + "亿";
        }
    }

    public static String formatMarketValue(Stock stock) {
        // Uses float shares times last price, whereas formatMarketCap uses total shares.
        return NumberUtils.formatLargeNumber(stock.getSharesOutTotalFloat() * stock.getLastPrice());
    }

    public static String formatFloatShares(Stock stock) {
        return String.format("%1$s%2$s", NumberUtils.formatLargeNumber(stock.getSharesOutTotalFloat()), "股");
    }

    public static String formatPeRatio(Stock stock) {
        // Only stocks where isHkExchange or isUsExchange is true get a ratio; all others show
        // "--".
        if (!stock.isHkExchange() && !stock.isUsExchange()) {
            return "--";
        }
        // Zero profit prints "0.00" instead of dividing; negative profit prints "亏损", except
        // NASDAQ symbol YIN, which gets "--". Positive case: price 10, 1e9 shares and profit 5e8
        // give 20, shown as "20.00".
        if (NumberUtils.isZero(stock.netProfTTM)) {
            return "0.00";
        } else if (stock.netProfTTM < 0) {
            if (TextUtils.equals(stock.getMarket(), "NASDAQ") && TextUtils.equals(stock.symbol, "YIN")) {
                return "--";
            }
            return "亏损";
        } else {
            return NumberUtils.formatFixed(stock.getLastPrice() * stock.getSharesOut() / stock.netProfTTM, 2);
        }
    }

    /**
     * Same rules as formatPeRatio, but divides by netProfNew instead of netProfTTM.
     */
    public static String formatForecastPeRatio(Stock stock) {
        if (!stock.isHkExchange() && !stock.isUsExchange()) {
            return "--";
        }
        if (NumberUtils.isZero(stock.netProfNew)) {
            return "0.00";
        } else if (stock.netProfNew < 0) {
            if (TextUtils.equals(stock.getMarket(), "NASDAQ") && TextUtils.equals(stock.symbol, "YIN")) {
                return "--";
            }

            return "亏损";
        } else {
            return NumberUtils.formatFixed(stock.getLastPrice() * stock.getSharesOut() / stock.netProfNew, 2);
        }
    }

    public static String formatNav(Stock stock) {
        return NumberUtils.isZero(stock.nav)
                ? "--"
                : NumberUtils.formatFixed(stock.nav, 3);
    }

    public static String formatPriceToNav(Stock stock) {
        // A zero nav shows "--" here as in formatNav, so the ratio never divides by zero.
        return NumberUtils.isZero(stock.nav)
                ? "--"
                : NumberUtils.formatFixed(stock.getLastPrice() / stock.nav, 2);
    }

    public static String formatVolumeText(Stock stock) {
        // Counts in shares with showZero false, so missing quote data shows "--".
        return formatVolumeWithUnit(stock, 0, false);
    }

    /**
     * @param unit 0：按股显示；否则为每手股数，按手显示
     */
    public static String formatVolumeWithUnit(Stock stock, int unit, boolean showZero) {
        // Missing data returns "0" or "--" per showZero before unit is ever used as a divisor.
        if (stock == null || stock.dynaQuotation == null) {
            return showZero ? "0" : "--";
        }
        if (unit == 0) {
            return formatVolume(stock.dynaQuotation.volume) + "股";
        }
        // unit is shares per lot: with 100, a volume of 12000 becomes formatVolume(120) + "手".
        return formatVolume(stock.dynaQuotation.volume / unit) + "手";
    }

    public static String formatChange(Stock stock) {
        // Session 0 with showZeroDash false, so missing data or a non-positive previous close
        // shows "--".
        return formatChangeAmount(stock, false, 0);
    }

    public static String formatChangeAmount(Stock stock, boolean showZeroDash, int marketStatus) {
        // Missing quote or statistics, or a non-positive previous close, falls back to a zero
        // change: "--" unless showZeroDash is true.
        if (stock == null || stock.dynaQuotation == null || stock.statistics == null || stock.statistics.preClosePrice <= 0) {
            return formatSignedValue(0, showZeroDash, 3, true);
        }
        // Session 0 compares last price with previous close; sessions 1 and 2 compare the preData
        // or postData last price with the main last price. A branch applies only when its price is
        // positive, otherwise the zero fallback at the end is used.
        if (marketStatus == 0 && stock.dynaQuotation.lastPrice > 0) {
            return formatSignedValue(stock.dynaQuotation.lastPrice - stock.statistics.preClosePrice, true, stock.getDecimalDigits(), true);
        } else if (marketStatus == 1 && stock.dynaQuotation.preData != null && stock.dynaQuotation.preData.lastPrice > 0) {
            return formatSignedValue(stock.dynaQuotation.preData.lastPrice - stock.dynaQuotation.lastPrice, true, stock.getDecimalDigits(), true);
        } else if (marketStatus == 2 && stock.dynaQuotation.postData != null && stock.dynaQuotation.postData.lastPrice > 0) {
            return formatSignedValue(stock.dynaQuotation.postData.lastPrice - stock.dynaQuotation.lastPrice, true, stock.getDecimalDigits(), true);
        }
        return formatSignedValue(0, showZeroDash, 3, true);
    }

    public static String formatChangePercent(Stock stock) {
        return formatChangePercentValue(stock, false, 0);
    }

    public static String formatChangePercentValue(Stock stock, boolean showZeroDash, int marketStatus) {
        double lastPrice = 0;
        double preClosePrice = 0;
        try {
            if (stock == null || stock.dynaQuotation == null || stock.statistics == null || stock.statistics.preClosePrice <= 0) {
                return formatSignedPercent(0, showZeroDash, 2, true);
            }
            if (marketStatus == 0 && stock.dynaQuotation.lastPrice > 0) {
                // Prices are rounded to the stock's decimal digits first, so the percentage
                // follows the shown prices. Example: 10.5 against 10 gives 0.5 * 100 / 10 = 5,
                // shown as "+" + formatPrice(5, 2) + "%".
                lastPrice = PriceFormatter.roundTo(stock.dynaQuotation.lastPrice, stock.getDecimalDigits());
                preClosePrice = PriceFormatter.roundTo(stock.statistics.preClosePrice, stock.getDecimalDigits());
            } else if (marketStatus == 1 && stock.dynaQuotation.preData != null && stock.dynaQuotation.preData.lastPrice > 0) {
                lastPrice = PriceFormatter.roundTo(stock.dynaQuotation.preData.lastPrice, stock.getDecimalDigits());
                preClosePrice = PriceFormatter.roundTo(stock.dynaQuotation.lastPrice, stock.getDecimalDigits());
            } else if (marketStatus == 2 && stock.dynaQuotation.postData != null && stock.dynaQuotation.postData.lastPrice > 0) {
                lastPrice = PriceFormatter.roundTo(stock.dynaQuotation.postData.lastPrice, stock.getDecimalDigits());
                preClosePrice = PriceFormatter.roundTo(stock.dynaQuotation.lastPrice, stock.getDecimalDigits());
            }
            // If no branch matched, preClosePrice is still 0 and the result is "--" whatever
            // showZeroDash says.
            return preClosePrice == 0 ? formatSignedPercent(0, false, 2, true) : formatSignedPercent((lastPrice - preClosePrice) * 100 / preClosePrice, true, 2, true);
        } catch (Throwable e) {
        }
        // Reached only after a Throwable was swallowed above; it also yields "--".
        return formatSignedPercent(0, false, 2, true);
    }

    public static String formatLastPrice(Stock stock) {
        return formatPriceWithSession(stock, false, 0);
    }

    public static String formatPriceWithSession(Stock stock, boolean showZeroDash, int marketStatus) {
        if (stock == null || stock.dynaQuotation == null) {
            return formatValue(0, showZeroDash, 3);
        }
        // Each session branch passes showDash false, so a zero price there is "--" regardless of
        // showZeroDash; only missing data or an unmatched session honour the flag.
        if (marketStatus == 0) {
            return formatValue(stock.dynaQuotation.lastPrice, false, stock.getDecimalDigits());
        } else if (marketStatus == 1 && stock.dynaQuotation.preData != null) {
            return formatValue(stock.dynaQuotation.preData.lastPrice, false, stock.getDecimalDigits());
        } else if (marketStatus == 2 && stock.dynaQuotation.postData != null) {
            return formatValue(stock.dynaQuotation.postData.lastPrice, false, stock.getDecimalDigits());
        }
        return formatValue(stock.dynaQuotation.lastPrice, showZeroDash, stock.getDecimalDigits());
    }

    public static String formatLotValue(Stock stock) {
        // Value of one trading lot: last price times shares per lot, 2 decimals with grouping.
        return NumberUtils.formatFixed(stock.getLastPrice() * stock.getTradingUnit(), 2);
    }

    public static String formatTime(Stock stock, String timeFormat) {
        return formatTimeWithSession(stock, timeFormat, 0);
    }

    public static String formatTimeWithSession(Stock stock, String timeFormat, int marketStatus) {
        if (stock == null || stock.dynaQuotation == null) {
            return "--";
        }
        long time = 0;
        if (marketStatus == 0) {
            time = stock.dynaQuotation.time;
        } else if (marketStatus == 1 && stock.dynaQuotation.preData != null) {
            time = stock.dynaQuotation.preData.time;
        } else if (marketStatus == 2 && stock.dynaQuotation.postData != null) {
            time = stock.dynaQuotation.postData.time;
        }
        // An unmatched session or missing pre/post record leaves time at 0 and yields "--".
        if (time <= 0) {
            return "--";
        }
        // time is taken as seconds and scaled to milliseconds for Date; a new SimpleDateFormat is
        // made per call with the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        return format.format(new Date(time * 1000));
    }

    public static String formatOpenPrice(Stock stock) {
        return formatOpenPriceOrDefault(stock, false);
    }

    public static String formatOpenPriceOrDefault(Stock stock, boolean dashWhenZero) {
        if (stock == null || stock.statistics == null) {
            return formatValue(0, dashWhenZero, 3);
        }
        // As in the other OrDefault price methods, the flag covers only missing data; a zero price
        // from present data always shows "--".
        return formatValue(stock.statistics.openPrice, false, stock.getDecimalDigits());
    }

    public static String formatPreClosePrice(Stock stock) {
        return formatPreClosePriceOrDefault(stock, false);
    }

    public static String formatPreClosePriceOrDefault(Stock stock, boolean showZeroDash) {
        if (stock == null || stock.statistics == null) {
            return formatValue(0, showZeroDash, 3);
        }
        return formatValue(stock.statistics.preClosePrice, false, stock.getDecimalDigits());
    }

    public static String formatHighPrice(Stock stock) {
        return formatHighPriceOrDefault(stock, false);
    }

    public static String formatHighPriceOrDefault(Stock stock, boolean showZeroDash) {
        if (stock == null || stock.dynaQuotation == null) {
            return formatValue(0, showZeroDash, 3);
        }
        return formatValue(stock.dynaQuotation.highestPrice, false, stock.getDecimalDigits());
    }

    public static String formatLowPrice(Stock stock) {
        return formatLowPriceOrDefault(stock, false);
    }

    public static String formatLowPriceOrDefault(Stock stock, boolean showZeroDash) {
        if (stock == null || stock.dynaQuotation == null) {
            return formatValue(0, showZeroDash, 3);
        }
        return formatValue(stock.dynaQuotation.lowestPrice, false, stock.getDecimalDigits());
    }

    public static String formatWk52Low(Stock stock) {
        return formatWk52LowOrDefault(stock, false);
    }

    public static String formatWk52LowOrDefault(Stock stock, boolean showZeroDash) {
        if (stock == null || stock.dynaQuotation == null) {
            return formatValue(0, showZeroDash, 3);
        }
        return formatValue(stock.dynaQuotation.wk52Low, false, stock.getDecimalDigits());
    }

    public static String formatWk52High(Stock stock) {
        return formatWk52HighOrDefault(stock, false);
    }

    public static String formatWk52HighOrDefault(Stock stock, boolean showZeroDash) {
        if (stock == null || stock.dynaQuotation == null) {
            return formatValue(0, showZeroDash, 3);
        }
        return formatValue(stock.dynaQuotation.wk52High, false, stock.getDecimalDigits());
    }

    public static String formatTurnover(Stock stock) {
        return formatTurnoverOrDefault(stock, false);
    }

    public static String formatTurnoverOrDefault(Stock stock, boolean showZeroDash) {
        if (stock == null || stock.dynaQuotation == null) {
            // Missing data gives "0.00" or "--"; otherwise formatAmount scales the amount and
            // shows zero as "0".
            return showZeroDash ? "0.00" : "--";
        }
        return formatAmount(stock.dynaQuotation.amount);
    }

    public static String formatRatioZ(Stock stock) {
        if (stock == null || stock.dynaQuotation == null) {
            return "--";
        }
        // showDash is true, so a zero value prints through formatPrice with 0 digits rather than
        // as "--".
        return formatValue(stock.dynaQuotation.z, true, 0);
    }

    public static String formatRatioD(Stock stock) {
        if (stock == null || stock.dynaQuotation == null) {
            return "--";
        }
        return formatValue(stock.dynaQuotation.d, true, 0);
    }

    public static String formatSharesOut(Stock stock) {
        return formatSharesOutOrDefault(stock, false);
    }

    public static String formatSharesOutOrDefault(Stock stock, boolean showZeroDash) {
        if (stock == null || (stock.dynaQuotation == null && stock.stockDetail == null)) {
            return showZeroDash ? "0.00" : "--";
        }
        try {
            // getSharesOut is tried first; a non-positive result falls back to parsing
            // stockDetail.sharesOut, and unparsable text is caught below and gives the
            // placeholder.
            double sharesOut = stock.getSharesOut();
            if (sharesOut <= 0 && stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.sharesOut)) {
                sharesOut = Double.valueOf(stock.stockDetail.sharesOut);
            }
            return sharesOut <= 0 ? (showZeroDash ? "0.00" : "--") : formatVolume(sharesOut) + "股";
        } catch (Throwable e) {
        }
        return showZeroDash ? "0.00" : "--";
    }

    public static String formatTotalValue(Stock stock) {
        return formatTotalValueOrDefault(stock, false);
    }

    public static String formatTotalValueOrDefault(Stock stock, boolean showZeroDash) {
        if (stock == null || stock.dynaQuotation == null) {
            return showZeroDash ? "0.00" : "--";
        }
        try {
            double sharesOut = stock.dynaQuotation.sharesOut;
            if (sharesOut <= 0 && stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.sharesOut)) {
                sharesOut = Double.valueOf(stock.stockDetail.sharesOut);
            }
            // If price times shares is not positive, the quote's totValue is used instead.
            // Example: price 12 and 5e8 shares give 6e9, shown as formatValue(60, true, 2) + "亿".
            double totalValue = stock.dynaQuotation.lastPrice * sharesOut;
            if (totalValue <= 0) {
                totalValue = stock.dynaQuotation.totValue;
            }
            return totalValue <= 0 ? (showZeroDash ? "0.00" : "--") : formatAmount(totalValue);
        } catch (Throwable e) {
        }
        return showZeroDash ? "0.00" : "--";
    }

    /**
     * 总市值
     */
    public static String formatMarketCap(Stock stock) {
        // Goes through formatLargeNumber, so precision follows formatDecimal instead of
        // formatAmount's fixed 2 digits.
        return NumberUtils.formatLargeNumber(stock.getLastPrice() * stock.getSharesOut());
    }

    public static String formatPeExcl(Stock stock) {
        return formatPeExclOrDefault(stock, false);
    }

    public static String formatPeExclOrDefault(Stock stock, boolean showZeroDash) {
        if (stock == null || (stock.dynaQuotation == null && stock.stockDetail == null)) {
            return formatValue(0, showZeroDash, 2);
        }
        try {
            double peexclxor = 0;
            // Where isHsExchange is true, the quote's peRatio is used and the detail string serves
            // only when it is zero; other markets use only the detail string, with empty or "--"
            // meaning no value.
            if (stock.isHsExchange()) {
                if (stock.dynaQuotation != null) {
                    peexclxor = stock.dynaQuotation.peRatio;
                }
                if (peexclxor == 0 && stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.peexclxor) && !"--".equals(stock.stockDetail.peexclxor)) {
                    peexclxor = Double.valueOf(stock.stockDetail.peexclxor);
                }
            } else {
                if (stock.stockDetail == null || TextUtils.isEmpty(stock.stockDetail.peexclxor) || "--".equals(stock.stockDetail.peexclxor)) {
                    return formatValue(0, showZeroDash, 2);
                }
                peexclxor = Double.valueOf(stock.stockDetail.peexclxor);
            }
            // showDash is true, so a parsed zero prints as a number; "--" comes only from the
            // early returns when showZeroDash is false and from the catch.
            return formatValue(peexclxor, true, 2);
        } catch (Throwable e) {
        }
        return formatValue(0, false, 2);
    }

    public static String formatTradingUnit(Stock stock) {
        return formatTradingUnitOrDefault(stock, false);
    }

    public static String formatTradingUnitOrDefault(Stock stock, boolean showZeroDash) {
        if (stock == null) {
            return showZeroDash ? "0" : "--";
        }
        int tradingUnit = stock.getTradingUnit();
        // A non-positive lot size gives "0" or "--" per the flag; otherwise the count with "股".
        return tradingUnit <= 0 ? (showZeroDash ? "0" : "--") : tradingUnit + "股";
    }

    public static String formatTtmDividendShares(Stock stock) {
        // formatPlainValue shows zero, NaN and infinity as "--" and other values with 3 decimals.
        return NumberUtils.formatPlainValue(stock.ttmdivshr, 3);
    }

    public static String formatTtmEpsExcl(Stock stock) {
        return NumberUtils.formatPlainValue(stock.ttmepsxclx, 3);
    }

    public static String formatTtmDividendYield(Stock stock) {
        // A zero last price makes the quotient infinite or NaN, which formatPercentValue shows as
        // "--". Example: dividend 0.5 at price 20 gives 2.5, shown as "2.50%".
        return NumberUtils.formatPercentValue(stock.ttmdivshr / stock.getLastPrice() * 100, 2);
    }

    public static String formatAmplitude(Stock stock) {
        if (stock != null && stock.dynaQuotation != null && stock.statistics != null) {
            try {
                // Day range over previous close, with no "+" prefix: high 11, low 10 and close 10
                // give 10, shown as formatPrice(10, 2) + "%". A zero close or any exception gives
                // "--".
                return stock.statistics.preClosePrice == 0 ? formatSignedPercent(0, false, 2, false) : formatSignedPercent((stock.dynaQuotation.highestPrice - stock.dynaQuotation.lowestPrice) * 100 / stock.statistics.preClosePrice, true, 2, false);
            } catch (Throwable e) {
            }
            return formatSignedPercent(0, false, 2, false);
        } else {
            // Missing data prints a zero percent through formatPrice, while the inner fallbacks
            // print "--".
            return formatSignedPercent(0, true, 2, false);

        }
    }

    public static String formatTurnoverRate(Stock stock) {
        return formatTurnoverRateOrDefault(stock, false);
    }

    public static String formatTurnoverRateOrDefault(Stock stock, boolean showZeroDash) {
        if (stock == null || stock.dynaQuotation == null) {
            return formatSignedPercent(0, showZeroDash, 2, false);
        }
        try {
            // Stocks where isHsExchange is true divide by float shares, others by total shares;
            // each count falls back to the detail string when the quote's is not positive.
            if (stock.isHsExchange()) {
                double sharesOutTotalFloat = stock.dynaQuotation.sharesOutTotalFloat;
                if (sharesOutTotalFloat <= 0 && stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.sharesOutTotalFloat)) {
                    sharesOutTotalFloat = Double.valueOf(stock.stockDetail.sharesOutTotalFloat);
                }
                if (sharesOutTotalFloat > 0) {
                    // Rates of 100% or more use 0 digits; volume 2e6 over 1e8 float shares gives
                    // 2, shown with 2 digits.
                    return stock.dynaQuotation.volume * 100L / sharesOutTotalFloat >= 100.0 ? formatSignedPercent(stock.dynaQuotation.volume * 100L / sharesOutTotalFloat, true, 0, false) : formatSignedPercent(stock.dynaQuotation.volume * 100L / sharesOutTotalFloat, true, 2, false);
                }
            } else {
                double sharesOut = stock.dynaQuotation.sharesOut;
                if (sharesOut <= 0 && stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.sharesOut)) {
                    sharesOut = Double.valueOf(stock.stockDetail.sharesOut);
                }
                if (sharesOut > 0) {
                    return stock.dynaQuotation.volume * 100L / sharesOut >= 100.0 ? formatSignedPercent(stock.dynaQuotation.volume * 100L / sharesOut, true, 0, false) : formatSignedPercent(stock.dynaQuotation.volume * 100L / sharesOut, true, 2, false);
                }
            }
            // No positive share count prints a zero percent; a parse failure reaches the catch and
            // gives "--".
            return formatSignedPercent(0, true, 2, false);
        } catch (Throwable e) {
        }
        return formatSignedPercent(0, false, 2, false);
    }

    public static String formatStockStatus(Stock stock) {
        // A parsed IPO status of 1 or 2 overrides the trading status and other numbers fall
        // through; non-numeric text makes Integer.valueOf throw NumberFormatException to the
        // caller.
        if (stock.stockDetail != null && stock.stockDetail.ipo != null && !TextUtils.isEmpty(stock.stockDetail.ipo.status)) {
            int status = Integer.valueOf(stock.stockDetail.ipo.status);
            if (status == 1) {
                return "新股认购进行中";
            }
            if (status == 2) {
                return "新股认购已结束 待上市";
            }
        }
        String status = "";
        // Code 11 and any code not listed here map to an empty string.
        switch (stock.status) {
            case 3:
                status = "盘中";
                break;
            case 4:
            case 12:
            case 13:
            case 14:
                status = "已收盘";
                break;
            case 15:
                status = "报价";
                break;
            case 1:
            case 2:
                status = "开市中";
                break;
            case 6:
                status = "停牌中";
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                status = "停牌";
                break;
            case 7:
                status = "集合竞价中";
                break;
            case 8:
                status = "熔断中";
                break;
            case 9:
                status = "日间竞价";
                break;
            case 10:
                status = "集合竞价中";
                break;
            case 5:
                status = "午间休市";
                break;
            case 11:
                status = "";
                break;
            default:
                status = "";
                break;
        }
        return status;
    }

    public static String formatLongAmount(long amount) {
        return PriceFormatter.formatLong(amount);
    }


    /**
     * 获取最新价格显示的颜色ID
     */
    public static int getChangeColor(Context context, Stock stockObject) {
        return getChangeColorWithSession(context, stockObject, 0);
    }

    /**
     * 获取最新价格显示的颜色ID
     */
    public static int getChangeColorWithSession(Context context, Stock stockObject, int marketStatus) {
        // Same fallbacks and session branches as formatChangeAmount, with the difference narrowed
        // to float before coloring.
        if (stockObject == null || stockObject.dynaQuotation == null || stockObject.statistics == null || stockObject.statistics.preClosePrice <= 0) {
            return getColorForValue(context, 0);
        }
        if (marketStatus == 0 && stockObject.dynaQuotation.lastPrice > 0) {
            return getColorForValue(context, (float) (stockObject.dynaQuotation.lastPrice - stockObject.statistics.preClosePrice));
        } else if (marketStatus == 1 && stockObject.dynaQuotation.preData != null && stockObject.dynaQuotation.preData.lastPrice > 0) {
            return getColorForValue(context, (float) (stockObject.dynaQuotation.preData.lastPrice - stockObject.dynaQuotation.lastPrice));
        } else if (marketStatus == 2 && stockObject.dynaQuotation.postData != null && stockObject.dynaQuotation.postData.lastPrice > 0) {
            return getColorForValue(context, (float) (stockObject.dynaQuotation.postData.lastPrice - stockObject.dynaQuotation.lastPrice));
        }
        return getColorForValue(context, 0);
    }

    /**
     * 获取开盘价显示的颜色ID
     */
    public static int getOpenColor(Context context, Stock stockObject) {
        if (stockObject == null || stockObject.statistics == null) {
            return getColorForValue(context, 0);
        }
        return getColorForValue(context, (float) (stockObject.statistics.openPrice - stockObject.statistics.preClosePrice));
    }

    /**
     * 获取最高价显示的颜色ID
     */
    public static int getHighColor(Context context, Stock stockObject) {
        // A zero highest price counts as no data and gets the neutral color; getLowColor does the
        // same for a zero lowest price.
        if (stockObject == null || stockObject.dynaQuotation == null || stockObject.statistics == null || stockObject.dynaQuotation.highestPrice == 0) {
            return getColorForValue(context, 0);
        }
        return getColorForValue(context, (float) (stockObject.dynaQuotation.highestPrice - stockObject.statistics.preClosePrice));
    }

    /**
     * 获取最低价显示的颜色ID
     */
    public static int getLowColor(Context context, Stock stockObject) {
        if (stockObject == null || stockObject.dynaQuotation == null || stockObject.statistics == null || stockObject.dynaQuotation.lowestPrice == 0) {
            return getColorForValue(context, 0);
        }
        return getColorForValue(context, (float) (stockObject.dynaQuotation.lowestPrice - stockObject.statistics.preClosePrice));
    }

    /**
     * 根据价格与昨收的差值获取显示的颜色ID
     */
    public static int getColorForDiff(Context context, float dynamPrice, float preClosePrice) {
        // A non-positive current price counts as no data and gets the neutral color.
        if (dynamPrice <= 0) {
            return getColorForValue(context, 0);
        }
        return getColorForValue(context, dynamPrice - preClosePrice);
    }

    /**
     * 根据涨跌值获取显示的颜色ID
     */
    public static int getColorForValue(Context context, float value) {
        // Scaling by 1000 and truncating toward zero ignores differences under 0.001: 0.0005 gives
        // 0 (black), 0.0025 gives 2 (red), -0.5 gives -500 (green).
        int realValue = (int) (value * 1000);
        if (realValue > 0) {
            return R.color.fd_module_price_red;
        } else if (realValue < 0) {
            return R.color.fd_module_price_green;
        } else {
            return R.color.fd_module_price_black;
        }
    }

}
