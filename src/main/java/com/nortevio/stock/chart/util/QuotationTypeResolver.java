package com.nortevio.stock.chart.util;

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
}
