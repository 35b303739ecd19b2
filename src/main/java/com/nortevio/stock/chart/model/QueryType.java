package com.nortevio.stock.chart.model;

/**
 * Which part of a line a query asks for: the first page (NORMAL), bars newer than the newest held
 * (FUTURE) or bars older than the oldest held (HISTORY).
 */
public enum QueryType {
    NORMAL, FUTURE, HISTORY
}
