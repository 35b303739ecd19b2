/*
 * Describes one tradable instrument: its identity (name, symbol, exchange, market), list flags, a
 * few HTTP fundamentals, and nested static data, day statistics, margin icon, live quote and
 * detail. Equality and hashing use only market plus symbol, ignoring case, so a Stock matches as a
 * map key or list entry however the server cases its codes. The exchange checks and the getters
 * for decimals, lot size and price step fall back to per-exchange defaults when static data has
 * not arrived. copy merges a fresh Stock into one already held, and the Parcel constructor and
 * writeToParcel must keep one field order.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instrument and the quote data the socket and the HTTP APIs deliver for it. Two stocks are
 * equal when market and symbol match (ignoring case).
 */
public class Stock implements Parcelable {

    public String name;
    public String enName;
    public String symbol;
    public String exchange;
    /**
     * exchange and market are separate codes. The exchange checks below test exchange, except
     * isFuExchange, which also accepts market COMEX, and isPlate, which tests market only.
     */
    public String market;
    public String ei;
    public String level;
    public String future_type;
    /** future type code: 3 COMEX gold, 4 COMEX silver, 5 mini Hang Seng, 6 Hang Seng index future */
    public int type;
    /** a line introducing the stock in picked lists */
    public String remark;
    public int status;
    public boolean isTop;
    public boolean isFromSina;
    public boolean isAdd;
    /** picked in the watchlist editor */
    public boolean checked;
    /** trailing and forecast net profit, net asset value per share, dividend and EPS (HTTP detail) */
    public double netProfTTM;
    public double netProfNew;
    public double nav;
    public double ttmdivshr;
    public double ttmepsxclx;
    /** investment score of a day pick, 0..1 */
    public double score;

    /**
     * These nested parts are null until their data arrives; the getters below read them with null
     * checks and fall back to defaults.
     */
    public Icon icon;
    public Static astatic;
    public Statistics statistics;
    public DynaQuotation dynaQuotation;
    public StockDetail stockDetail;

    public Stock() {
    }

    /**
     * Same value as getSymbol: the raw symbol, without the Hong Kong padding of getDisplayCode.
     */
    public String getCode() {
        return symbol;
    }

    public String getMarket() {
        return market;
    }

    public String getExchange() {
        return exchange;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getType() {
        return type;
    }

    public String getFuture_type() {
        return future_type;
    }

    /**
     * market and symbol together, e.g. "SH600000" (callers lower-case it for keys).
     */
    public String getMarketCode() {
        // Null parts count as empty, so market null with symbol "600000" gives "600000". The
        // result is never null, which hashCode relies on.
        return (market == null ? "" : market) + (symbol == null ? "" : symbol);
    }

    /**
     * The code as shown: four-digit Hong Kong codes get a leading 0 ("0700" gives "00700").
     */
    public String getDisplayCode() {
        // The prefix test ignores case, so "HK", "HKEX" and "hk" all qualify. Codes of other
        // lengths, and a null symbol, are returned unchanged.
        if (exchange != null && exchange.toUpperCase().startsWith("HK") && symbol != null && symbol.length() == 4) {
            return "0" + symbol;
        }
        return symbol;
    }

    /**
     * Only "SZA" and "SHA" count; unlike in isShExchange, a plain "SH" does not.
     */
    public boolean isHsExchange() {
        return "SZA".equalsIgnoreCase(exchange) || "SHA".equalsIgnoreCase(exchange);
    }

    public boolean isShExchange() {
        return "SHA".equalsIgnoreCase(exchange) || "SH".equalsIgnoreCase(exchange);
    }

    /**
     * Exact matches only, ignoring case; getDisplayCode uses a prefix test instead.
     */
    public boolean isHkExchange() {
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }

    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange) || "NASDAQ".equalsIgnoreCase(exchange)
                || "NYSE".equalsIgnoreCase(exchange) || "AMEX".equalsIgnoreCase(exchange);
    }

    /**
     * Also looks at market: market "COMEX" counts whatever the exchange is.
     */
    public boolean isFuExchange() {
        return "FU".equalsIgnoreCase(exchange) || "COMEX".equalsIgnoreCase(market);
    }

    /**
     * Industry and concept plates (markets such as HKSECTOR, USSECTOR) carry a sector ranking.
     */
    public boolean isPlate() {
        // The suffix test ignores case, so "hksector" qualifies; a null market is not a plate.
        return market != null && market.toUpperCase().endsWith("SECTOR");
    }

    public double getLastPrice() {
        // Returns 0 until a quote is attached.
        return dynaQuotation == null ? 0 : dynaQuotation.lastPrice;
    }

    /**
     * Writes the price into the quote, creating the quote when there is none.
     */
    public void setLastPrice(double lastPrice) {
        // A new quote has all other fields at 0 and empty order-book lists, so only lastPrice
        // carries data until a real quote is copied in.
        if (dynaQuotation == null) {
            dynaQuotation = new DynaQuotation();
        }
        dynaQuotation.lastPrice = lastPrice;
    }

    /**
     * Decimals of the prices: from the static data, else 3 for HK and 2 otherwise.
     */
    public int getDecimalDigits() {
        // A decimalBitNum of 0 or less counts as not set. For example, with no static data,
        // exchange "HKEX" gives 3 and exchange "NASDAQ" gives 2.
        if (astatic != null && astatic.decimalBitNum > 0) {
            return astatic.decimalBitNum;
        }
        return isHkExchange() ? 3 : 2;
    }

    /**
     * Shares a lot: from the static data, else from the detail's per-hand, else 100 for HS and 0 (not known yet).
     */
    public int getTradingUnit() {
        // A tradingUnit of 0 or less counts as not set, the same rule getDecimalDigits uses.
        if (astatic != null && astatic.tradingUnit > 0) {
            return astatic.tradingUnit;
        }
        // The per-hand string is tried next: "500" gives 500. Any value that parses, including 0,
        // is returned as it is, and text that does not parse falls through to the exchange
        // default.
        if (stockDetail != null && !TextUtils.isEmpty(stockDetail.perHand)) {
            try {
                return Integer.parseInt(stockDetail.perHand);
            } catch (NumberFormatException e) {
                // fall through
            }
        }
        // For example, exchange "SHA" with no static or detail lot gives 100, while "HKEX" gives
        // 0.
        return isHsExchange() ? 100 : 0;
    }

    public double getMinTradingUnit() {
        if (astatic != null && astatic.minTradingUnit > 0) {
            return astatic.minTradingUnit;
        }
        // Without a static step, the step is one unit of the last shown decimal: 3 decimals give
        // 10^-3 = 0.001, and 2 decimals give 0.01.
        return Math.pow(10, -getDecimalDigits());
    }

    public double getSharesOut() {
        // Both share counts come from the live quote, not from the string fields of stockDetail,
        // and are 0 without a quote.
        return dynaQuotation == null ? 0 : dynaQuotation.sharesOut;
    }

    public double getSharesOutTotalFloat() {
        return dynaQuotation == null ? 0 : dynaQuotation.sharesOutTotalFloat;
    }

    public void setStockDetail(StockDetail stockDetail) {
        this.stockDetail = stockDetail;
    }

    /**
     * Takes over every non-null part of the other stock.
     */
    public void copy(Stock other) {
        // Copying from itself returns at once, and a null source changes nothing.
        if (other == null || other == this) {
            return;
        }
        // Strings and nested parts are taken only when the source has them, so a partial update
        // keeps the name, static data and other parts already held.
        if (other.name != null) name = other.name;
        if (other.enName != null) enName = other.enName;
        if (other.symbol != null) symbol = other.symbol;
        if (other.exchange != null) exchange = other.exchange;
        if (other.market != null) market = other.market;
        if (other.ei != null) ei = other.ei;
        if (other.level != null) level = other.level;
        if (other.future_type != null) future_type = other.future_type;
        // A type of 0 counts as not set and does not overwrite.
        if (other.type != 0) type = other.type;
        if (other.remark != null) remark = other.remark;
        // status, isTop and isFromSina are always overwritten, even with 0 or false. isAdd and
        // checked are never touched, so the watchlist editor's choices stay as they are after a
        // merge.
        status = other.status;
        isTop = other.isTop;
        isFromSina = other.isFromSina;
        // Nested objects are shared by reference, not copied. After the merge both stocks point at
        // the same DynaQuotation, for example, so later edits to it show in both.
        if (other.icon != null) icon = other.icon;
        if (other.astatic != null) astatic = other.astatic;
        if (other.statistics != null) statistics = other.statistics;
        if (other.dynaQuotation != null) dynaQuotation = other.dynaQuotation;
        if (other.stockDetail != null) stockDetail = other.stockDetail;
        // A 0 in the source counts as not sent, so a zero here cannot clear a value already held.
        if (other.netProfTTM != 0) netProfTTM = other.netProfTTM;
        if (other.netProfNew != 0) netProfNew = other.netProfNew;
        if (other.nav != 0) nav = other.nav;
        if (other.ttmdivshr != 0) ttmdivshr = other.ttmdivshr;
        if (other.ttmepsxclx != 0) ttmepsxclx = other.ttmepsxclx;
        if (other.score != 0) score = other.score;
    }

    @Override
    public boolean equals(Object o) {
        // Two stocks match when market and symbol are equal ignoring case: "SH"/"600000" equals
        // "sh"/"600000". Every other field, name included, is ignored, and two nulls in the same
        // field count as equal.
        if (this == o) return true;
        if (!(o instanceof Stock)) return false;
        Stock stock = (Stock) o;
        return TextUtils.equals(lower(market), lower(stock.market)) && TextUtils.equals(lower(symbol), lower(stock.symbol));
    }

    @Override
    public int hashCode() {
        // Lower-cases the joined code so that it agrees with equals: stocks that are equal give
        // the same lower-case string and so the same hash.
        return getMarketCode().toLowerCase().hashCode();
    }

    /**
     * Keeps null as null so that TextUtils.equals can still match two null fields.
     */
    private static String lower(String s) {
        return s == null ? null : s.toLowerCase();
    }

    @Override
    public String toString() {
        // Shows only the market code, name and exchange.
        return "Stock{" + getMarketCode() + ", " + name + ", " + exchange + "}";
    }

    /**
     * Margin icon of a stock (loan percent and rate at a level).
     */
    public static class Icon implements Parcelable {
        /**
         * Icon's three strings are read by its Parcel constructor in the order writeToParcel
         * writes them.
         */
        public String level;
        public String loanPercent;
        public String loanRate;

        public Icon() {
        }

        protected Icon(Parcel in) {
            level = in.readString();
            loanPercent = in.readString();
            loanRate = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(level);
            dest.writeString(loanPercent);
            dest.writeString(loanRate);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Icon> CREATOR = new Creator<Icon>() {
            @Override
            public Icon createFromParcel(Parcel in) {
                return new Icon(in);
            }

            @Override
            public Icon[] newArray(int size) {
                return new Icon[size];
            }
        };
    }

    /**
     * Static data of the instrument (ResponseConverter.toStatic).
     */
    public static class Static implements Parcelable {
        public String name;
        public String exchange;
        public String exchangeName;
        /**
         * A decimalBitNum or tradingUnit of 0 means not sent; getDecimalDigits and getTradingUnit
         * then use their defaults.
         */
        public int decimalBitNum;
        public int tradingUnit;
        /** the price step (tick), e.g. 0.05 */
        public double minTradingUnit;
        public double maxTradingUnit;
        public int timezone;
        /**
         * Starts empty. copy replaces it with a fresh copy of the source list, so later changes to
         * the source's list do not reach this one.
         */
        public List<String> duration = new ArrayList<>();

        public Static() {
        }

        public void copy(Static other) {
            if (other == null) return;
            name = other.name;
            exchange = other.exchange;
            exchangeName = other.exchangeName;
            decimalBitNum = other.decimalBitNum;
            tradingUnit = other.tradingUnit;
            minTradingUnit = other.minTradingUnit;
            maxTradingUnit = other.maxTradingUnit;
            timezone = other.timezone;
            // Unlike the other copy methods, this one duplicates the list, and a null source list
            // becomes an empty list.
            duration = other.duration == null ? new ArrayList<String>() : new ArrayList<>(other.duration);
        }

        protected Static(Parcel in) {
            name = in.readString();
            exchange = in.readString();
            exchangeName = in.readString();
            decimalBitNum = in.readInt();
            tradingUnit = in.readInt();
            minTradingUnit = in.readDouble();
            maxTradingUnit = in.readDouble();
            timezone = in.readInt();
            // createStringArrayList builds a new list from the entries writeStringList wrote, in
            // the same order.
            duration = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(exchange);
            dest.writeString(exchangeName);
            dest.writeInt(decimalBitNum);
            dest.writeInt(tradingUnit);
            dest.writeDouble(minTradingUnit);
            dest.writeDouble(maxTradingUnit);
            dest.writeInt(timezone);
            dest.writeStringList(duration);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Static> CREATOR = new Creator<Static>() {
            @Override
            public Static createFromParcel(Parcel in) {
                return new Static(in);
            }

            @Override
            public Static[] newArray(int size) {
                return new Static[size];
            }
        };
    }

    /**
     * Day statistics of the instrument (ResponseConverter.toStatistics).
     */
    public static class Statistics implements Parcelable {
        /**
         * copy, the Parcel constructor and writeToParcel each list these fields in the same order;
         * a new field must be added to all three at the same position.
         */
        public long tradingDay;
        public long preTradingDay;
        public double preSettlementPrice;
        public double preClosePrice;
        public double preOpenInterest;
        public double preDelta;
        public double openPrice;
        public double closePrice;
        public double upperLimitPrice;
        public double lowerLimitPrice;
        public double settlementPrice;
        public double prePrice;
        public long splitDate;
        public double splitFrom;
        public double splitTo;
        public int splitDirection;
        public long exDividendsDate;
        public double exDividendsValue;

        public Statistics() {
        }

        public void copy(Statistics o) {
            // A null source leaves every value in place; otherwise all eighteen fields are
            // overwritten, zeros included.
            if (o == null) return;
            tradingDay = o.tradingDay;
            preTradingDay = o.preTradingDay;
            preSettlementPrice = o.preSettlementPrice;
            preClosePrice = o.preClosePrice;
            preOpenInterest = o.preOpenInterest;
            preDelta = o.preDelta;
            openPrice = o.openPrice;
            closePrice = o.closePrice;
            upperLimitPrice = o.upperLimitPrice;
            lowerLimitPrice = o.lowerLimitPrice;
            settlementPrice = o.settlementPrice;
            prePrice = o.prePrice;
            splitDate = o.splitDate;
            splitFrom = o.splitFrom;
            splitTo = o.splitTo;
            splitDirection = o.splitDirection;
            exDividendsDate = o.exDividendsDate;
            exDividendsValue = o.exDividendsValue;
        }

        protected Statistics(Parcel in) {
            tradingDay = in.readLong();
            preTradingDay = in.readLong();
            preSettlementPrice = in.readDouble();
            preClosePrice = in.readDouble();
            preOpenInterest = in.readDouble();
            preDelta = in.readDouble();
            openPrice = in.readDouble();
            closePrice = in.readDouble();
            upperLimitPrice = in.readDouble();
            lowerLimitPrice = in.readDouble();
            settlementPrice = in.readDouble();
            prePrice = in.readDouble();
            splitDate = in.readLong();
            splitFrom = in.readDouble();
            splitTo = in.readDouble();
            splitDirection = in.readInt();
            exDividendsDate = in.readLong();
            exDividendsValue = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(tradingDay);
            dest.writeLong(preTradingDay);
            dest.writeDouble(preSettlementPrice);
            dest.writeDouble(preClosePrice);
            dest.writeDouble(preOpenInterest);
            dest.writeDouble(preDelta);
            dest.writeDouble(openPrice);
            dest.writeDouble(closePrice);
            dest.writeDouble(upperLimitPrice);
            dest.writeDouble(lowerLimitPrice);
            dest.writeDouble(settlementPrice);
            dest.writeDouble(prePrice);
            dest.writeLong(splitDate);
            dest.writeDouble(splitFrom);
            dest.writeDouble(splitTo);
            dest.writeInt(splitDirection);
            dest.writeLong(exDividendsDate);
            dest.writeDouble(exDividendsValue);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Statistics> CREATOR = new Creator<Statistics>() {
            @Override
            public Statistics createFromParcel(Parcel in) {
                return new Statistics(in);
            }

            @Override
            public Statistics[] newArray(int size) {
                return new Statistics[size];
            }
        };
    }

    /**
     * Reads in exactly the order writeToParcel writes. The four booleans arrive as bytes, and any
     * nonzero byte is taken as true.
     */
    protected Stock(Parcel in) {
        name = in.readString();
        enName = in.readString();
        symbol = in.readString();
        exchange = in.readString();
        market = in.readString();
        ei = in.readString();
        level = in.readString();
        future_type = in.readString();
        type = in.readInt();
        remark = in.readString();
        status = in.readInt();
        isTop = in.readByte() != 0;
        isFromSina = in.readByte() != 0;
        isAdd = in.readByte() != 0;
        checked = in.readByte() != 0;
        netProfTTM = in.readDouble();
        netProfNew = in.readDouble();
        nav = in.readDouble();
        ttmdivshr = in.readDouble();
        ttmepsxclx = in.readDouble();
        score = in.readDouble();
        // Each nested part comes back null if it was written null.
        icon = in.readParcelable(Icon.class.getClassLoader());
        astatic = in.readParcelable(Static.class.getClassLoader());
        statistics = in.readParcelable(Statistics.class.getClassLoader());
        dynaQuotation = in.readParcelable(DynaQuotation.class.getClassLoader());
        // StockDetail and its nested types are Serializable, so the whole detail tree comes back
        // in one readSerializable call.
        stockDetail = (StockDetail) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(enName);
        dest.writeString(symbol);
        dest.writeString(exchange);
        dest.writeString(market);
        dest.writeString(ei);
        dest.writeString(level);
        dest.writeString(future_type);
        dest.writeInt(type);
        dest.writeString(remark);
        dest.writeInt(status);
        // Each boolean is written as a 1 or 0 byte, matching the readByte calls in the
        // constructor.
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (isFromSina ? 1 : 0));
        dest.writeByte((byte) (isAdd ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeDouble(netProfTTM);
        dest.writeDouble(netProfNew);
        dest.writeDouble(nav);
        dest.writeDouble(ttmdivshr);
        dest.writeDouble(ttmepsxclx);
        dest.writeDouble(score);
        dest.writeParcelable(icon, flags);
        dest.writeParcelable(astatic, flags);
        dest.writeParcelable(statistics, flags);
        dest.writeParcelable(dynaQuotation, flags);
        // StockDetail goes last, matching the constructor's order.
        dest.writeSerializable(stockDetail);
    }

    @Override
    public int describeContents() {
        // 0 means nothing written here is a file descriptor.
        return 0;
    }

    /**
     * The factory Android looks up to rebuild Stock objects, and typed arrays of them, from a
     * Parcel.
     */
    public static final Creator<Stock> CREATOR = new Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel in) {
            return new Stock(in);
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };
}
