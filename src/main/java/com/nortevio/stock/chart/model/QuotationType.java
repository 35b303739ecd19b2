package com.nortevio.stock.chart.model;

/**
 * Kind of a quoted symbol: an index or an individual stock.
 */
public enum QuotationType {
    INDEX, INDIVIDUAL
}
