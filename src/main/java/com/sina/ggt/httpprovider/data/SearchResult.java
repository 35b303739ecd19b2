/*
 * Envelope of a stock search response: a status and info beside a data object wrapping the list of
 * found stocks.
 */
package com.sina.ggt.httpprovider.data;

import com.lorneza.data.Stock;

import java.util.List;

/**
 * 股票搜索结果
 */
public class SearchResult {
    public int status;
    public String info;
    public SearchData data;

    public static class SearchData {
        public List<Stock> list;
    }
}
