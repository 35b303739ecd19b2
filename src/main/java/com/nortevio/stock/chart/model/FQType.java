package com.nortevio.stock.chart.model;

/**
 * Price adjustment of K-line bars: none (BFQ), forward-adjusted (QFQ), backward-adjusted (HFQ).
 * The value is what QuoteData.fqType stores.
 */
public enum FQType {
    BFQ(0), QFQ(1), HFQ(2);

    private final int value;

    FQType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
