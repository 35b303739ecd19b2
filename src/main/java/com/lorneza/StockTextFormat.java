/*
 * Every method passes its arguments unchanged to one StockFormatter method, so several names share
 * one rule. For example, formatPrice, formatLastPrice and priceText all give formatLastPrice's
 * text. A change to a rule in StockFormatter changes every alias at once, while editing one alias
 * here makes it differ from its siblings.
 */
package com.lorneza;

import android.content.Context;

import com.lorneza.data.Stock;

/**
 * The stock text and colour rules under the names the quote screens call them by; each one is
 * StockFormatter's rule of the same meaning. Colours are colour resource ids.
 */
public class StockTextFormat {

    public static String formatPrice(Stock stock) {
        return StockFormatter.formatLastPrice(stock);
    }

    public static String formatLastPrice(Stock stock) {
        return StockFormatter.formatLastPrice(stock);
    }

    public static String priceText(Stock stock) {
        return StockFormatter.formatLastPrice(stock);
    }

    public static String formatChange(Stock stock) {
        return StockFormatter.formatChange(stock);
    }

    public static String changeText(Stock stock) {
        return StockFormatter.formatChange(stock);
    }

    public static String formatChangePercent(Stock stock) {
        return StockFormatter.formatChangePercent(stock);
    }

    public static String formatChangeRate(Stock stock) {
        return StockFormatter.formatChangePercent(stock);
    }

    public static String rateText(Stock stock) {
        return StockFormatter.formatChangePercent(stock);
    }

    /**
     * For a Stock the call goes to formatVolumeText, while the double and long overloads below go
     * to formatVolume; the argument's static type picks the overload.
     */
    public static String formatVolume(Stock stock) {
        return StockFormatter.formatVolumeText(stock);
    }

    public static String formatVolume(double volume) {
        return StockFormatter.formatVolume(volume);
    }

    /**
     * An int argument widens to long and takes this overload rather than the double one.
     */
    public static String formatVolume(long volume) {
        return StockFormatter.formatVolume(volume);
    }

    public static String formatTime(Stock stock, String timeFormat) {
        return StockFormatter.formatTime(stock, timeFormat);
    }

    /**
     * Returns formatStockStatus's text for the given stock.
     */
    public static String getMarketStatus(Stock stock) {
        return StockFormatter.formatStockStatus(stock);
    }

    /**
     * Rise of last over preClose in percent, signed, e.g. (10.5, 10, 2) gives "+5.00%".
     */
    public static String formatChangePercent(float last, float preClose, int digits) {
        return StockFormatter.formatChangeRate(last, preClose, digits);
    }

    /**
     * Gives the same result as formatChangePercent(float, float, int) above, so (10.5, 10, 2) also
     * gives "+5.00%".
     */
    public static String formatUpDropPercent(float last, float preClose, int digits) {
        return StockFormatter.formatChangeRate(last, preClose, digits);
    }

    /**
     * formatPrice, formatNumber and formatNum are the same rule: showDash and digits pass straight
     * through to formatValue.
     */
    public static String formatPrice(double num, boolean showDash, int digits) {
        return StockFormatter.formatValue(num, showDash, digits);
    }

    public static String formatNumber(double num, boolean showDash, int digits) {
        return StockFormatter.formatValue(num, showDash, digits);
    }

    public static String formatNum(double num, boolean showDash, int digits) {
        return StockFormatter.formatValue(num, showDash, digits);
    }

    /**
     * withPlus passes to formatSignedValue, which decides the sign prefix; formatChange and
     * formatSignedNumber give identical text.
     */
    public static String formatChange(double num, boolean showDash, int digits, boolean withPlus) {
        return StockFormatter.formatSignedValue(num, showDash, digits, withPlus);
    }

    public static String formatSignedNumber(double num, boolean showDash, int digits, boolean withPlus) {
        return StockFormatter.formatSignedValue(num, showDash, digits, withPlus);
    }

    public static String formatPercent(double num, boolean showDash, int digits) {
        return StockFormatter.formatPercent(num, showDash, digits);
    }

    /**
     * getStockColor, getColorResId, getColorIndex, getQuoteColor and getThemeColorKey all return
     * getChangeColor's colour resource id, whatever their names suggest.
     */
    public static int getStockColor(Context context, Stock stock) {
        return StockFormatter.getChangeColor(context, stock);
    }

    public static int getColorResId(Context context, Stock stock) {
        return StockFormatter.getChangeColor(context, stock);
    }

    public static int getColorIndex(Context context, Stock stock) {
        return StockFormatter.getChangeColor(context, stock);
    }

    public static int getQuoteColor(Context context, Stock stock) {
        return StockFormatter.getChangeColor(context, stock);
    }

    public static int getThemeColorKey(Context context, Stock stock) {
        return StockFormatter.getChangeColor(context, stock);
    }

    /**
     * These float overloads colour a bare change value through getColorForValue, while
     * getColorIndex(Context, Stock) above reads the stock. The type of the second argument picks
     * between them.
     */
    public static int getColorIndex(Context context, float change) {
        return StockFormatter.getColorForValue(context, change);
    }

    public static int getUpDropColor(Context context, float change) {
        return StockFormatter.getColorForValue(context, change);
    }

    public static int getChangeColorRes(Context context, float change) {
        return StockFormatter.getColorForValue(context, change);
    }

    public static int colorFor(Context context, float change) {
        return StockFormatter.getColorForValue(context, change);
    }

    /**
     * Compares price with preClose through getColorForDiff instead of taking a change that has
     * already been computed.
     */
    public static int getPriceColor(Context context, float price, float preClose) {
        return StockFormatter.getColorForDiff(context, price, preClose);
    }
}
