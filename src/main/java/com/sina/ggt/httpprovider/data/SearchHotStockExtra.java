/*
 * Read-only shape of a hot-search stock's parsed extra text: a future type and ei.
 */
package com.sina.ggt.httpprovider.data;

public class SearchHotStockExtra {
    private String future_type;
    private String ei;

    public String getFuture_type() {
        return future_type;
    }

    public String getEi() {
        return ei;
    }
}
