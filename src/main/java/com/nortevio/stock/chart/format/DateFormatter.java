package com.nortevio.stock.chart.format;

import org.joda.time.DateTime;

/**
 * Formats axis times with a pattern; an empty pattern means hours and minutes.
 */
public class DateFormatter {
    private final String pattern;

    public DateFormatter(String pattern) {
        this.pattern = pattern == null || pattern.isEmpty() ? "HH:mm" : pattern;
    }

    public String format(DateTime time) {
        return time == null ? "" : time.toString(pattern);
    }
}
