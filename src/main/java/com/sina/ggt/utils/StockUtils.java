/*
 * Classifies market codes against two application-wide sets on NBApplication.from(), isHSGT and
 * isANotHSGT, and builds Stock, Quotation, HKIndex and USIndex objects from one another. Reads and
 * writes of those sets lowercase the code. Each update method adds the code to one set and removes
 * it from the other. The remaining methods either copy fields between model types or compare a
 * market, exchange or market code against fixed strings. Stocks built here feed isHsNotHGT through
 * their exchange and isFromSina fields.
 */
package com.sina.ggt.utils;

import android.text.TextUtils;

import com.nortevio.logutil.Logger;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.sina.ggt.NBApplication;
import com.sina.ggt.support.webview.ActionInfo;

import org.json.JSONException;

public class StockUtils {

    /**
     * The four possible return values of checkQuotationType and checkQuotationTypeFromCache.
     */
    public static final String IS_A_NOT_HSGT = "is_a_not_hsgt";
    public static final String IS_HSGT = "is_hsgt";
    public static final String QUERY_ERROR = "query_error";
    public static final String NOT_IN_CACHE = "not_in_cache";

    public static String checkQuotationType(String marketCode) {
        // Codes whose market type is INDEX are answered as IS_A_NOT_HSGT without touching the
        // caches. The code is lowercased before QuotationFormatter sees it.
        if (QuotationFormatter.marketType(marketCode.toLowerCase()) == QuotationType.INDEX) {
            return IS_A_NOT_HSGT;
        }
        return checkQuotationTypeFromCache(marketCode);
    }

    /**
     * Maps the two set memberships to one of four results. A code in both sets gives QUERY_ERROR,
     * a code in neither gives NOT_IN_CACHE, and otherwise the set that holds the code decides. The
     * two update methods below each remove the code from the opposite set, so on their own they
     * never leave a code in both.
     */
    public static String checkQuotationTypeFromCache(String marketCode) {
        boolean isNoHSGTAStock = checkIsANotHSGTFromCache(marketCode);
        boolean isHSGTStock = checkIsHSGTFromCache(marketCode);
        if (isNoHSGTAStock && isHSGTStock) {
            return QUERY_ERROR;
        } else if (!isNoHSGTAStock && !isHSGTStock) {
            return NOT_IN_CACHE;
        } else if (isNoHSGTAStock) {
            return IS_A_NOT_HSGT;
        } else {
            return IS_HSGT;
        }
    }

    /**
     * Looks up the lowercased code, which is how updateHSGTCache stores it, so "SH600000" and
     * "sh600000" hit the same entry.
     */
    private static boolean checkIsHSGTFromCache(String marketCode) {
        return NBApplication.from().isHSGT.contains(marketCode.toLowerCase());
    }

    private static boolean checkIsANotHSGTFromCache(String marketCode) {
        return NBApplication.from().isANotHSGT.contains(marketCode.toLowerCase());
    }

    /**
     * Moves the quotation's code into isANotHSGT and out of isHSGT, so the next
     * checkQuotationTypeFromCache returns IS_A_NOT_HSGT for it.
     */
    public static void updateANotHSGTCache(Quotation quotation) {
        NBApplication.from().isANotHSGT.add(quotation.getMarketCode().toLowerCase());
        NBApplication.from().isHSGT.remove(quotation.getMarketCode().toLowerCase());
    }

    /**
     * Mirrors updateANotHSGTCache: the code ends up only in isHSGT, so the next cache check gives
     * IS_HSGT.
     */
    public static void updateHSGTCache(Quotation quotation) {
        NBApplication.from().isHSGT.add(quotation.getMarketCode().toLowerCase());
        NBApplication.from().isANotHSGT.remove(quotation.getMarketCode().toLowerCase());
    }

    /**
     * Uppercases the market and sets isFromSina to true, which on its own makes isHsNotHGT return
     * true for the result. Exchange is left unset.
     */
    public static Stock createNoHSGTButAStockFromQuotation(Quotation quotation) {
        Stock noHSGTButAStock = new Stock();
        noHSGTButAStock.name = quotation.name;
        noHSGTButAStock.market = quotation.market.toUpperCase();
        noHSGTButAStock.symbol = quotation.code;
        noHSGTButAStock.isFromSina = true;
        noHSGTButAStock.isTop = quotation.isTop;
        return noHSGTButAStock;
    }

    /**
     * Returns an empty Stock, never null, when market or code is null or empty. Otherwise it fills
     * only market (uppercased) and symbol.
     */
    public static Stock createStockFromQuotationInfo(QuotationInfo quotationInfo) {
        Stock stock = new Stock();
        if (TextUtils.isEmpty(quotationInfo.market) || TextUtils.isEmpty(quotationInfo.code)) {
            return stock;
        }
        stock.market = quotationInfo.market.toUpperCase();
        stock.symbol = quotationInfo.code;
        return stock;
    }

    /**
     * Same mapping as createNoHSGTButAStockFromQuotation, taken from a LongQuotation.
     */
    public static Stock createNoHSGTButAStockFromLongQuotation(LongQuotation longQuotation) {
        Stock noHSGTButAStock = new Stock();
        noHSGTButAStock.name = longQuotation.name;
        noHSGTButAStock.market = longQuotation.market.toUpperCase();
        noHSGTButAStock.symbol = longQuotation.code;
        noHSGTButAStock.isFromSina = true;
        noHSGTButAStock.isTop = longQuotation.isTop;
        return noHSGTButAStock;
    }

    /**
     * Unlike the other builders, this copies market without changing its case and carries over
     * exchange and ei. isFromSina keeps the Stock default.
     */
    public static Stock createStockFromQuotation(Quotation quotation) {
        Stock noHSGTButAStock = new Stock();
        noHSGTButAStock.name = quotation.name;
        noHSGTButAStock.symbol = quotation.code;
        noHSGTButAStock.market = quotation.market;
        noHSGTButAStock.exchange = quotation.exchange;
        noHSGTButAStock.isTop = quotation.isTop;
        noHSGTButAStock.ei = quotation.ei;
        return noHSGTButAStock;
    }

    public static Stock createHSGTStockFromQuotation(Quotation quotation) {
        Stock stock = new Stock();
        stock.name = quotation.name;
        stock.market = quotation.market;
        stock.symbol = quotation.code;
        stock.isFromSina = false;
        // Derives exchange from market, e.g. market "sh" gives "SHA", which isShExchange accepts.
        // With a non-empty exchange and isFromSina false, isHsNotHGT then depends only on the
        // market code.
        stock.exchange = (stock.market + "A").toUpperCase();
        stock.isTop = quotation.isTop;
        return stock;
    }

    public static boolean isHsNotHGT(Stock stock) {
        // True when any one of these holds: exchange is null or empty, the lowercased market code
        // contains "sh000" or "sz399", or isFromSina is set. For example, a market code such as
        // "SH000300" lowercases to contain "sh000" and returns true even when exchange is set.
        if (Strings.isNullOrEmpty(stock.exchange) || stock.getMarketCode().toLowerCase().contains("sh000") || stock.getMarketCode().toLowerCase().contains("sz399") || stock.isFromSina) {
            return true;
        }
        return false;
    }

    public static boolean isSzMarket(Stock stock) {
        return "SZ".equalsIgnoreCase(stock.market);
    }

    public static boolean isFuExchange(Stock stock) {
        // Unlike the neighbouring checks, these comparisons are case-sensitive, so "comex" or "fu"
        // do not match.
        return "COMEX".equals(stock.market) || "FU".equals(stock.exchange);
    }

    public static boolean isShMarket(Stock stock) {
        return "SH".equalsIgnoreCase(stock.market);
    }

    /**
     * Accepts the four names in any letter case. The result is a boxed Boolean built from a
     * primitive expression, so it is never null.
     */
    public static Boolean isUsExchange(String exchange) {
        return "US".equalsIgnoreCase(exchange)
                || "NASDAQ".equalsIgnoreCase(exchange)
                || "NYSE".equalsIgnoreCase(exchange)
                || "AMEX".equalsIgnoreCase(exchange);
    }

    public static Boolean isHkExchange(String exchange) {
        return "HK".equalsIgnoreCase(exchange) ||
                "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }

    /**
     * Accepts both the bare market "SZ" and the "SZA" form that createHSGTStockFromQuotation
     * produces, in any case.
     */
    public static Boolean isSzExchange(String exchange) {
        return "SZ".equalsIgnoreCase(exchange)
                || "SZA".equalsIgnoreCase(exchange);
    }

    public static Boolean isShExchange(String exchange) {
        return "SH".equalsIgnoreCase(exchange)
                || "SHA".equalsIgnoreCase(exchange);
    }

    /**
     * Reverse mapping: market is lowercased, the opposite of the Stock builders, which uppercase
     * it. Code comes from stock.getCode() rather than symbol. stock.getMarket() must be non-null.
     */
    public static Quotation createQuotationFromStock(Stock stock) {
        Quotation quotation = new Quotation();
        quotation.name = stock.name;
        quotation.code = stock.getCode();
        quotation.market = stock.getMarket().toLowerCase();
        quotation.exchange = stock.exchange;
        return quotation;
    }

    /**
     * Copies name, code and exchange, and uppercases the market.
     */
    public static Stock createUsStockFromUsIndex(USIndex usIndex) {
        Stock noHSGTButAStock = new Stock();
        noHSGTButAStock.name = usIndex.name;
        noHSGTButAStock.market = usIndex.market.toUpperCase();
        noHSGTButAStock.symbol = usIndex.code;
        noHSGTButAStock.exchange = usIndex.exchange;
        return noHSGTButAStock;
    }

    public static Stock createHkStockFromHkIndex(HKIndex hkIndex) {
        Stock noHSGTButAStock = new Stock();
        noHSGTButAStock.name = hkIndex.name;
        noHSGTButAStock.market = hkIndex.market.toUpperCase();
        noHSGTButAStock.symbol = hkIndex.code;
        noHSGTButAStock.exchange = hkIndex.exchange;
        return noHSGTButAStock;
    }

    /**
     * Matches three codes, each in a short and a long spelling, ignoring case.
     */
    public static boolean isUSIndex(String marketCode) {
        return marketCode.equalsIgnoreCase("usDJI")
                || marketCode.equalsIgnoreCase("USINDEXDJI")
                || marketCode.equalsIgnoreCase("usIXIC")
                || marketCode.equalsIgnoreCase("USINDEXIXIC")
                || marketCode.equalsIgnoreCase("usINX")
                || marketCode.equalsIgnoreCase("USINDEXINX");
    }

    /**
     * Matches "FHSI" in any letter case.
     */
    public static boolean isHZIndex(String marketCode) {
        return marketCode.equalsIgnoreCase("FHSI")
                || marketCode.equalsIgnoreCase("fhsi");
    }

    /**
     * Same pattern as isUSIndex: three codes, each accepted in an hk-prefixed and an
     * HKINDEX-prefixed spelling.
     */
    public static boolean isHKIndex(String marketCode) {
        return marketCode.equalsIgnoreCase("hkHSI")
                || marketCode.equalsIgnoreCase("HKINDEXHSI")
                || marketCode.equalsIgnoreCase("hkHSCEI")
                || marketCode.equalsIgnoreCase("HKINDEXHSCEI")
                || marketCode.equalsIgnoreCase("hkHSCCI")
                || marketCode.equalsIgnoreCase("HKINDEXHSCCI");
    }

    /**
     * A null input yields an empty HKIndex rather than null. Price and preClose are set only when
     * the Stock carries dynaQuotation or statistics; otherwise they keep the HKIndex defaults.
     */
    public static HKIndex createHKIndexFromHKStock(Stock hkStock) {
        if (hkStock == null) {
            return new HKIndex();
        }
        HKIndex hkIndex = new HKIndex();
        hkIndex.name = hkStock.name;
        hkIndex.market = hkStock.market;
        hkIndex.code = hkStock.symbol;
        hkIndex.exchange = hkStock.exchange;
        if (hkStock.dynaQuotation != null) {
            hkIndex.price = hkStock.dynaQuotation.lastPrice;
        }
        if (hkStock.statistics != null) {
            hkIndex.preClose = hkStock.statistics.preClosePrice;
        }
        return hkIndex;
    }

    /**
     * Same mapping as createHKIndexFromHKStock, producing a USIndex.
     */
    public static USIndex createUSIndexFromUSStock(Stock usStock) {
        if (usStock == null) {
            return new USIndex();
        }
        USIndex usIndex = new USIndex();
        usIndex.name = usStock.name;
        usIndex.market = usStock.market;
        usIndex.code = usStock.symbol;
        usIndex.exchange = usStock.exchange;
        if (usStock.dynaQuotation != null) {
            usIndex.price = usStock.dynaQuotation.lastPrice;
        }
        if (usStock.statistics != null) {
            usIndex.preClose = usStock.statistics.preClosePrice;
        }
        return usIndex;
    }

    /**
     * Only keys present in data are copied. A JSONException or an unparseable lastPrice is logged, and the Stock is returned
     * with whatever fields were set before it.
     */
    public static Stock fromJson(ActionInfo actionInfo) {
        Stock stock = new Stock();
        try {
            if (actionInfo.data.has("symbol")) {
                stock.symbol = actionInfo.data.getString("symbol");
            }
            if (actionInfo.data.has("exchange")) {
                stock.exchange = actionInfo.data.getString("exchange");
            }
            if (actionInfo.data.has("name")) {
                stock.name = actionInfo.data.getString("name");
            }
            if (actionInfo.data.has("market")) {
                stock.market = actionInfo.data.getString("market");
            }
            if (actionInfo.data.has("lastPrice")) {
                // The DynaQuotation is attached only after parsing succeeds. A bad lastPrice such
                // as "abc" therefore leaves dynaQuotation null, while any symbol, exchange, name
                // and market already read are kept.
                DynaQuotation dynaQuotation = new DynaQuotation();
                dynaQuotation.lastPrice = Double.parseDouble(actionInfo.data.getString("lastPrice"));
                stock.dynaQuotation = dynaQuotation;
            }
        } catch (JSONException e) {
            Logger.error("webview ActionInfo", e.getMessage());
        } catch (NumberFormatException e) {
            Logger.error("webview ActionInfo", e.getMessage());
        }
        return stock;
    }

    /**
     * TextUtils.equals handles null fields, but both stocks themselves must be non-null. Symbol,
     * market code and name must all match.
     */
    public static boolean isStockSame(Stock stock1, Stock stock2) {
        return TextUtils.equals(stock1.symbol, stock2.symbol) && TextUtils.equals(stock1.getMarketCode(), stock2.getMarketCode()) && TextUtils.equals(stock1.name, stock2.name);
    }
}
