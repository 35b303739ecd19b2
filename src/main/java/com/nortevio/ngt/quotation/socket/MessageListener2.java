/*
 * Turns each line of a quotation-socket frame into a typed data object and hands it to an
 * overridable hook, which subclasses implement for the messages they need. onReceiveMessage splits
 * a line into type and payload, lets shouldProcess filter it, and dispatch picks a parser by exact
 * name, prefix or suffix in a fixed order. The parsers read comma fields through small helpers
 * that turn missing or blank fields into 0 or null. A parse failure and a hook failure are told
 * apart so only hook failures are logged, and neither stops the frame's later lines.
 */
package com.nortevio.ngt.quotation.socket;

import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.IndexZdp;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.NWPResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.RankResult;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.logutil.Logger;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the lines of a quotation-socket frame and calls the hook of each line's type. A line is
 * "TYPE=PAYLOAD"; fields are separated by ',' (list entries by ';'):
 * <pre>
 * tzymsg_status                 MarketStatus name, e.g. OPEN_MARKET
 * s_MC   (MC = sh600000)        name,now,upDown,upDownPercent,volumn,money[,state]
 * MC                            name,open,close,now,high,low,buy,sell,volumn,money,
 *                               buyVol1,buyPrice1 .. buyVol5,buyPrice5,sellVol1,sellPrice1 .. sellVol5,sellPrice5,
 *                               date,time[,state]                 (state: a Quotation.STATE name)
 * MC_i                          status,totalMoney,flowMoney,perShareMoney,yearTotalProfit,todayYearProfit,nearIncome,nearProfit,firstSellMoney
 * MC_zdp                        up,down,flat
 * ml_MC                         time,price,avgPrice,volume;time,price,avgPrice,volume;...
 * dpmf_MC                       out,in
 * rt_hkCODE                     name,open,preClose,high,low,price,upDrop,upDropPercent,cje,volume,date time
 * usr_CODE                      name,price,upDrop,upDropPercent,open,high,low,preClose,volume,cje,date time
 * new_all_changepercent_up      MC,name,price,upDownPercent;...   (also _down)
 * stock_all_range_d_15          MC,name,price,amplitude;...
 * new_all_turnoverrate          MC,name,price,turnoverRatio;...
 * </pre>
 * A line that does not parse is skipped.
 */
public abstract class MessageListener2 {

    public void onReceiveMessage(SocketMessage message) {
        for (String line : message.getLines()) {
            int eq = line.indexOf('=');
            // -1 means the line has no '=' and 0 means an empty type; both are dropped before any
            // parsing.
            if (eq <= 0) {
                continue;
            }
            String type = line.substring(0, eq).trim();
            String payload = line.substring(eq + 1).trim();
            // Strips one pair of surrounding double quotes, so "OPEN_MARKET" becomes OPEN_MARKET;
            // the length check keeps a lone quote from being cut with substring(1, 0), which would
            // throw.
            if (payload.length() >= 2 && payload.startsWith("\"") && payload.endsWith("\"")) {
                payload = payload.substring(1, payload.length() - 1);
            }
            if (!shouldProcess(message, type)) {
                continue;
            }
            // A one-element array serves as an out flag: parsed() sets it only after the parser
            // has returned, just before the hook runs, so a true flag in the catch means the
            // exception came from the hook, while false means the line itself was malformed (a bad
            // number, a too-short market code) and it is dropped quietly.
            boolean[] parsed = new boolean[1];
            try {
                dispatch(type, payload, parsed);
            } catch (RuntimeException e) {
                if (parsed[0]) {
                    // a hook's own failure is reported, not taken for a malformed line; the frame's
                    // other lines and the socket's other listeners still get theirs
                    Logger.error("MessageListener2", "hook of " + type + " failed", e);
                }
                // a malformed line is skipped
            }
        }
    }

    /**
     * Whether lines of this type reach the hooks; all do by default.
     */
    protected boolean shouldProcess(SocketMessage socketMessage, String messageType) {
        return true;
    }

    /**
     * The checks run in order and the first match wins: exact names first, then prefixes, then the
     * _i and _zdp suffixes, and any other type longer than two characters, such as sh600000, is
     * taken as a full quote. Prefix types hand on the code without the prefix, so s_sz000001 gives
     * sz000001 and rt_hkABC gives ABC.
     */
    private void dispatch(String type, String payload, boolean[] done) {
        if ("tzymsg_status".equals(type)) {
            onMarketStatus(parsed(done, MarketStatus.fromValue(payload)));
        } else if ("new_all_changepercent_up".equals(type)) {
            onUpRankList(parsed(done, parseRanks(payload, UpDownRank.class)));
        } else if ("new_all_changepercent_down".equals(type)) {
            onDownRankList(parsed(done, parseRanks(payload, UpDownRank.class)));
        } else if ("stock_all_range_d_15".equals(type)) {
            onAmplitudeList(parsed(done, parseRanks(payload, AmplitudeRank.class)));
        } else if ("new_all_turnoverrate".equals(type)) {
            onTurnoverRateList(parsed(done, parseRanks(payload, TurnoverRateRank.class)));
        } else if (type.startsWith("s_")) {
            onSimpleQuotePrice(parsed(done, parseSimpleQuotation(type.substring(2), payload)));
        } else if (type.startsWith("ml_")) {
            onMinuteLine(parsed(done, parseMinLine(type.substring(3), payload)));
        } else if (type.startsWith("dpmf_")) {
            onNWPResult(parsed(done, parseNWP(type.substring(5), payload)));
        } else if (type.startsWith("rt_hk")) {
            onHKIndex(parsed(done, parseHKIndex(type.substring(5), payload)));
        } else if (type.startsWith("usr_")) {
            onUSIndex(parsed(done, parseUSIndex(type.substring(4), payload)));
        } else if (type.endsWith("_i")) {
            onQuoteInfo(parsed(done, parseInfo(type.substring(0, type.length() - 2), payload)));
        } else if (type.endsWith("_zdp")) {
            onIndexZdp(parsed(done, parseZdp(type.substring(0, type.length() - 4), payload)));
        } else if (type.length() > 2) {
            onQuotePrice(parsed(done, parseLongQuotation(type, payload)));
        }
    }

    /**
     * Marks the line as parsed and passes the value through, so it can wrap a parser call inside
     * the hook's argument list.
     */
    private static <T> T parsed(boolean[] done, T value) {
        done[0] = true;
        return value;
    }

    /**
     * The -1 limit keeps trailing empty fields, so "a,b," gives three fields and stringAt returns
     * an empty string for the last rather than null.
     */
    private static String[] fields(String payload) {
        return payload.split(",", -1);
    }

    /**
     * A missing or blank field reads as 0; any other text that is not a number throws
     * NumberFormatException, which makes the whole line count as malformed.
     */
    private static float floatAt(String[] a, int i) {
        return i < a.length && !a[i].trim().isEmpty() ? Float.parseFloat(a[i].trim()) : 0f;
    }

    private static double doubleAt(String[] a, int i) {
        return i < a.length && !a[i].trim().isEmpty() ? Double.parseDouble(a[i].trim()) : 0d;
    }

    /**
     * A missing field gives null; for the state field STATE.fromValue turns that into NORMAL.
     */
    private static String stringAt(String[] a, int i) {
        return i < a.length ? a[i].trim() : null;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (or ISO) to a DateTime; null when missing or malformed.
     */
    private static DateTime dateTime(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            // The space is swapped for 'T' to give the ISO form Joda's default parser reads; text
            // without an offset is taken in the device's default zone.
            return DateTime.parse(text.replace(' ', 'T'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Splits a market code after its two-letter market, so sh600000 gives market sh and code
     * 600000; a code shorter than two characters throws and the line is skipped.
     */
    private static void setMarketCode(Quotation q, String marketCode) {
        q.market = marketCode.substring(0, 2);
        q.code = marketCode.substring(2);
    }

    static Quotation parseSimpleQuotation(String marketCode, String payload) {
        String[] a = fields(payload);
        Quotation q = new Quotation();
        setMarketCode(q, marketCode);
        q.name = stringAt(a, 0);
        q.now = floatAt(a, 1);
        q.upDown = floatAt(a, 2);
        q.upDownPercent = floatAt(a, 3);
        q.volumn = floatAt(a, 4);
        q.money = floatAt(a, 5);
        // The simple message carries no previous close, so it is derived: now 10.50 with upDown
        // 0.50 gives close 10.00.
        q.close = q.now - q.upDown;
        q.state = Quotation.STATE.fromValue(stringAt(a, 6));
        return q;
    }

    static LongQuotation parseLongQuotation(String marketCode, String payload) {
        String[] a = fields(payload);
        LongQuotation q = new LongQuotation();
        setMarketCode(q, marketCode);
        q.name = stringAt(a, 0);
        q.open = floatAt(a, 1);
        q.close = floatAt(a, 2);
        q.now = floatAt(a, 3);
        q.high = floatAt(a, 4);
        q.low = floatAt(a, 5);
        // Fields 6 and 7 (buy and sell) are not stored; volume and money follow them.
        q.volumn = floatAt(a, 8);
        q.money = floatAt(a, 9);
        // Each depth level is a volume followed by its price, so buy level n sits at fields 10 +
        // 2(n−1) and 11 + 2(n−1), and sell level n at 20 + 2(n−1) and 21 + 2(n−1).
        q.buyVolumn1 = doubleAt(a, 10);
        q.buyPrice1 = floatAt(a, 11);
        q.buyVolumn2 = doubleAt(a, 12);
        q.buyPrice2 = floatAt(a, 13);
        q.buyVolumn3 = doubleAt(a, 14);
        q.buyPrice3 = floatAt(a, 15);
        q.buyVolumn4 = doubleAt(a, 16);
        q.buyPrice4 = floatAt(a, 17);
        q.buyVolumn5 = doubleAt(a, 18);
        q.buyPrice5 = floatAt(a, 19);
        q.sellVolumn1 = doubleAt(a, 20);
        q.sellPrice1 = floatAt(a, 21);
        q.sellVolumn2 = doubleAt(a, 22);
        q.sellPrice2 = floatAt(a, 23);
        q.sellVolumn3 = doubleAt(a, 24);
        q.sellPrice3 = floatAt(a, 25);
        q.sellVolumn4 = doubleAt(a, 26);
        q.sellPrice4 = floatAt(a, 27);
        q.sellVolumn5 = doubleAt(a, 28);
        q.sellPrice5 = floatAt(a, 29);
        q.date = stringAt(a, 30);
        q.time = stringAt(a, 31);
        q.state = Quotation.STATE.fromValue(stringAt(a, 32));
        // The change is computed rather than read: close 10.00 and now 10.50 give upDown 0.50 and
        // upDownPercent 5.0; a zero close yields 0 for both instead of an infinite or NaN percent.
        q.upDown = q.close == 0 ? 0 : q.now - q.close;
        q.upDownPercent = q.close == 0 ? 0 : q.upDown * 100f / q.close;
        return q;
    }

    static QuotationInfo parseInfo(String marketCode, String payload) {
        String[] a = fields(payload);
        QuotationInfo info = new QuotationInfo();
        info.market = marketCode.substring(0, 2);
        info.code = marketCode.substring(2);
        // Status is read through doubleAt, so "1" and "1.0" both give 1; the cast truncates any
        // fraction.
        info.status = (int) doubleAt(a, 0);
        info.totalMoney = doubleAt(a, 1);
        info.flowMoney = doubleAt(a, 2);
        info.perShareMoney = doubleAt(a, 3);
        info.yearTotalProfit = doubleAt(a, 4);
        info.todayYearProfit = doubleAt(a, 5);
        info.nearIncome = doubleAt(a, 6);
        info.nearProfit = doubleAt(a, 7);
        info.firstSellMoney = doubleAt(a, 8);
        return info;
    }

    static IndexZdp parseZdp(String marketCode, String payload) {
        String[] a = fields(payload);
        IndexZdp zdp = new IndexZdp();
        zdp.marketCode = marketCode;
        zdp.zhangCount = (int) doubleAt(a, 0);
        zdp.dieCount = (int) doubleAt(a, 1);
        zdp.pingCount = (int) doubleAt(a, 2);
        return zdp;
    }

    static MinLine parseMinLine(String marketCode, String payload) {
        MinLine line = new MinLine();
        line.marketCode = marketCode;
        // split drops trailing empty entries and the blank check drops inner ones, so "x;;y;"
        // yields two points.
        for (String entry : payload.split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] a = fields(entry);
            MinLine.Data data = new MinLine.Data();
            data.time = stringAt(a, 0);
            data.price = doubleAt(a, 1);
            data.avgPrice = doubleAt(a, 2);
            data.volume = doubleAt(a, 3);
            // Running sum over the points kept, e.g. volumes 100 and 250 give totalVolume 350.
            line.totalVolume += data.volume;
            line.datas.add(data);
        }
        return line;
    }

    static NWPResult parseNWP(String marketCode, String payload) {
        String[] a = fields(payload);
        NWPResult result = new NWPResult();
        result.marketCode = marketCode;
        result.out = doubleAt(a, 0);
        result.in = doubleAt(a, 1);
        return result;
    }

    static HKIndex parseHKIndex(String code, String payload) {
        String[] a = fields(payload);
        HKIndex index = new HKIndex();
        index.code = code;
        index.name = stringAt(a, 0);
        index.open = doubleAt(a, 1);
        index.preClose = doubleAt(a, 2);
        index.high = doubleAt(a, 3);
        index.low = doubleAt(a, 4);
        index.price = doubleAt(a, 5);
        index.upDrop = doubleAt(a, 6);
        index.upDropPercent = doubleAt(a, 7);
        index.cje = doubleAt(a, 8);
        index.volume = doubleAt(a, 9);
        // Field 10 holds date and time as one text; a missing or malformed one leaves date null
        // instead of failing the line.
        index.date = dateTime(stringAt(a, 10));
        return index;
    }

    static USIndex parseUSIndex(String code, String payload) {
        String[] a = fields(payload);
        USIndex index = new USIndex();
        index.code = code;
        index.name = stringAt(a, 0);
        // Unlike the Hong Kong order, price and change come right after the name, open, high and
        // low follow, and volume precedes cje.
        index.price = doubleAt(a, 1);
        index.upDrop = doubleAt(a, 2);
        index.upDropPercent = doubleAt(a, 3);
        index.open = doubleAt(a, 4);
        index.high = doubleAt(a, 5);
        index.low = doubleAt(a, 6);
        index.preClose = doubleAt(a, 7);
        index.volume = doubleAt(a, 8);
        index.cje = doubleAt(a, 9);
        index.date = dateTime(stringAt(a, 10));
        return index;
    }

    static <T extends RankResult> List<T> parseRanks(String payload, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (String entry : payload.split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] a = fields(entry);
            T rank;
            // newInstance needs a public no-argument constructor; its checked failures become
            // IllegalStateException, which onReceiveMessage treats as a malformed line since
            // nothing was parsed yet.
            try {
                rank = type.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // The first field is the market code: "sh600000,N,10.5,3.2" gives market sh, code
            // 600000, price 10.5 and 3.2 as the ranked value.
            String marketCode = stringAt(a, 0);
            rank.market = marketCode.substring(0, 2);
            rank.code = marketCode.substring(2);
            rank.name = stringAt(a, 1);
            rank.price = doubleAt(a, 2);
            double value = doubleAt(a, 3);
            // The fourth field goes to whichever value field the requested class has; a plain
            // RankResult keeps only market, code, name and price.
            if (rank instanceof UpDownRank) {
                ((UpDownRank) rank).upDownPercent = value;
            } else if (rank instanceof AmplitudeRank) {
                ((AmplitudeRank) rank).amplitude = value;
            } else if (rank instanceof TurnoverRateRank) {
                ((TurnoverRateRank) rank).turnoverRatio = value;
            }
            list.add(rank);
        }
        return list;
    }

    /**
     * The hooks do nothing unless overridden; each gets a freshly parsed object per line, and an
     * exception thrown from one is logged without stopping the frame's other lines.
     */
    protected void onMarketStatus(MarketStatus marketStatus) {
    }

    protected void onSimpleQuotePrice(Quotation quotation) {
    }

    protected void onQuotePrice(LongQuotation longQuotation) {
    }

    protected void onQuoteInfo(QuotationInfo quotationInfo) {
    }

    protected void onIndexZdp(IndexZdp indexZdp) {
    }

    protected void onMinuteLine(MinLine minLine) {
    }

    protected void onNWPResult(NWPResult result) {
    }

    protected void onHKIndex(HKIndex hkIndex) {
    }

    protected void onUSIndex(USIndex usIndex) {
    }

    protected void onUpRankList(List<UpDownRank> list) {
    }

    protected void onDownRankList(List<UpDownRank> list) {
    }

    protected void onAmplitudeList(List<AmplitudeRank> list) {
    }

    protected void onTurnoverRateList(List<TurnoverRateRank> list) {
    }
}
