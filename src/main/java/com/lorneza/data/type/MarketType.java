package com.lorneza.data.type;

/**
 * A market of the quote lists: its exchange key and its type number in the choice-list API.
 */
public enum MarketType {
    HK("HKEX", 0),
    US("US", 1),
    CN("SHA", 2),
    ZGG("US", 3);

    private final String exchange;
    private final int type;

    MarketType(String exchange, int type) {
        this.exchange = exchange;
        this.type = type;
    }

    public String getExchange() {
        return exchange;
    }

    public int getType() {
        return type;
    }
}
