/*
 * Builds lists of channel names for quote subscriptions and registers them on the shared
 * QuotationWebSocket. Each public factory turns the caller's codes into the channel names it
 * needs, either by adding a usr_, rt_hk or s_ prefix or by adding extra per-symbol channels, and
 * passes them to create. create records the names on a new Subscription and subscribes them on the
 * singleton socket. The name builders return null for empty input, so create can skip the socket.
 */
package com.nortevio.ngt.quotation.socket;

import com.nortevio.ngt.quotation.data.QuotationType;

public class QuotationSubscriptions {

    /**
     * A code that starts with sh000 or sz399 counts as an index; anything else counts as an
     * individual stock. symbol must not be null.
     */
    private static QuotationType detectType(String symbol) {
        //指数存储的合约代码都是以sh000 或者sz399 开头
        if (symbol.startsWith("sh000") || symbol.startsWith("sz399")) {
            return QuotationType.INDEX;
        }
        return QuotationType.INDIVIDUAL;
    }

    /**
     * 以 usr_ 前缀监听合约
     *
     * @param symbols 代码集合
     * @return 监听对象
     */
    public static Subscription userSubscription(String... symbols) {
        // For example, ("sh600000") becomes ["usr_sh600000"]. An empty call yields an empty array,
        // which create ignores.
        String[] symboled = new String[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            symboled[i] = "usr_" + symbols[i];
        }
        return create(symboled);
    }

    /**
     * 主要用于港股的合约监听
     *
     * @param symbols 合约集合
     * @return 监听对象
     */
    public static Subscription hkSubscription(String... symbols) {
        // The hk part is added here, so callers pass the bare code: ("00700") becomes
        // ["rt_hk00700"].
        String[] symbolsed = new String[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            symbolsed[i] = "rt_hk" + symbols[i];
        }
        return create(symbolsed);
    }

    /**
     * 添加市场的四个排行榜的监听
     * 四个榜单分别是涨幅榜，跌幅榜，振幅榜和换手榜
     *
     * @param symbols 指数代码集合
     * @return 监听对象
     */
    public static Subscription withMarketRankings(String... symbols) {
        // This is null when symbols is null or empty, which selects the rankings-only branch
        // below.
        String[] symbolsed = prefixedNames(symbols);

        //代码为空时只监听四个排行榜
        if (symbolsed == null) {
            return create("new_all_changepercent_up",   //涨幅榜
                    "new_all_changepercent_down",       //跌幅榜
                    "stock_all_range_d_15",             //振幅榜
                    "new_all_turnoverrate");            //换手榜
        } else {
            // Prefixed symbols come first and the four ranking channels last, so the array is
            // exactly four longer. For example, ("sh000001") gives ["s_sh000001", followed by the
            // four ranking names].
            String[] full = new String[symbolsed.length + 4];
            int length = symbolsed.length;
            System.arraycopy(symbolsed, 0, full, 0, length);
            full[length] = "new_all_changepercent_up";
            full[length + 1] = "new_all_changepercent_down";
            full[length + 2] = "stock_all_range_d_15";
            full[length + 3] = "new_all_turnoverrate";
            return create(full);
        }
    }

    /**
     * 监听单个合约的行情，个股与指数监听的内容不同
     *
     * @param symbol 合约代码
     * @return 监听对象
     */
    public static Subscription forSymbol(String symbol) {
        // A stock gets four channels: code, code_i, ml_code and dpmf_code. An index gets three,
        // with _zdp in place of _i and no dpmf_ channel. For example, "sh000001" subscribes
        // sh000001, sh000001_zdp and ml_sh000001.
        if (detectType(symbol) == QuotationType.INDIVIDUAL) {
            return create(symbol,
                    symbol + "_i",
                    "ml_" + symbol,
                    "dpmf_" + symbol);
        }
        return create(symbol,
                symbol + "_zdp",
                "ml_" + symbol);
    }

    /**
     * 监听股票
     *
     * @param symbols 股票代码
     * @return 监听对象
     */
    public static Subscription stockSubscription(String... symbols) {
        return create(prefixedNames(symbols));
    }

    /**
     * 监听合约
     *
     * @param symbols 合约代码
     * @return 监听对象
     */
    public static Subscription plainSubscription(String... symbols) {
        return create(plainNames(symbols));
    }

    /**
     * A null or empty array returns a Subscription with no symbols and never touches the socket.
     * Otherwise the names are set on the Subscription and subscribed. The first call also creates
     * the socket singleton through getInstance.
     */
    public static Subscription create(String... symbols) {
        Subscription subscription = new Subscription();
        if (symbols != null && symbols.length > 0) {
            subscription.setSymbols(symbols);
            QuotationWebSocket.getInstance().subscribe(symbols);
        }
        return subscription;
    }

    private static String[] plainNames(String... aList) {
        return buildNames(false, aList);
    }

    /**
     * With includeZdp, the output is twice as long and pairs each code with its code_i entry, so
     * [a, b] becomes [a, a_i, b, b_i]. Without it, the codes are copied unchanged. Both callers in
     * this class pass false.
     */
    private static String[] buildNames(boolean includeZdp, String... orgSymbols) {
        String[] namesList;
        if (orgSymbols == null || orgSymbols.length == 0) {
            namesList = null;
        } else {
            namesList = new String[includeZdp ? orgSymbols.length * 2 : orgSymbols.length];
            for (int i = 0; i < orgSymbols.length; i++) {
                if (includeZdp) {
                    namesList[i * 2] = orgSymbols[i];
                    namesList[i * 2 + 1] = orgSymbols[i] + "_i";
                } else {
                    namesList[i] = orgSymbols[i];
                }
            }
        }
        return namesList;
    }

    private static String[] prefixedNames(String... symbols) {
        return buildPrefixedNames(false, symbols);
    }

    /**
     * Works like buildNames but adds s_ to each code. In the includeZdp layout only the even slots
     * get the prefix, so [a] becomes [s_a, a_i]. Null or empty input gives null.
     */
    private static String[] buildPrefixedNames(boolean includeZdp, String... symbols) {
        String[] namesList;
        if (symbols == null || symbols.length == 0) {
            namesList = null;
        } else {
            namesList = new String[includeZdp ? symbols.length * 2 : symbols.length];
            for (int i = 0; i < symbols.length; i++) {
                if (includeZdp) {
                    namesList[i * 2] = "s_" + symbols[i];
                    namesList[i * 2 + 1] = symbols[i] + "_i";
                } else {
                    namesList[i] = "s_" + symbols[i];
                }
            }
        }
        return namesList;
    }
}
