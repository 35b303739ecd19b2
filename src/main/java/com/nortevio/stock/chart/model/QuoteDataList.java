package com.nortevio.stock.chart.model;

import java.util.List;

/**
 * Bars of one line with the line's info (the query and adjustment they answer).
 */
public class QuoteDataList {
    public ListInfo info;
    public List<QuoteData> data;

    public static class ListInfo {
        public LineType lineType;
        public QueryType queryType;
        public FQType fqType;
    }
}
