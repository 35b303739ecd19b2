package com.nortevio.stock.chart.model;

/**
 * Chart periods: intraday (avg), five-day intraday (avg5d), minute K-lines and day/week/month
 * K-lines. value is the tag the tabs and popups carry; name is the text shown for the period.
 */
public enum LineType {
    avg("avg", "分时", 1),
    avg5d("avg5d", "五日", 1),
    k5m("k5m", "5分", 5),
    k15m("k15m", "15分", 15),
    k30m("k30m", "30分", 30),
    k60m("k60m", "60分", 60),
    k1d("k1d", "日K", 24 * 60),
    k1w("k1w", "周K", 7 * 24 * 60),
    k1M("k1M", "月K", 30 * 24 * 60);

    public final String value;
    public final String name;
    /** minutes between two neighbouring bars of this period */
    public final int minutesOfAdjacentData;

    LineType(String value, String name, int minutesOfAdjacentData) {
        this.value = value;
        this.name = name;
        this.minutesOfAdjacentData = minutesOfAdjacentData;
    }

    /** The type whose value is the given tag; null when none matches. */
    public static LineType fromValue(String value) {
        for (LineType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
