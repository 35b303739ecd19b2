/*
 * Paging metadata read from a response's page object, where each @Element names the JSON key its
 * field maps to. page and total stay strings, while limit_num and page_sum are ints. ApiResult
 * builds it through JsonUtils.parserToObject and stores it as the page value.
 */
package com.sina.ggt.trade.core.api.rx;

import mobi.brisatia.mobile.parser.Element;

public class ApiPage {
    @Element(value = "limit_num")
    private int limitNum;
    @Element(value = "page")
    private String page;
    @Element(value = "page_sum")
    private int pageSum;
    @Element(value = "total")
    private String total;

    public ApiPage() {
    }

    public int getLimitNum() {
        return limitNum;
    }

    public String getPage() {
        return page;
    }

    public int getPageSum() {
        return pageSum;
    }

    public String getTotal() {
        return total;
    }

    public void setLimitNum(final int limitNum) {
        this.limitNum = limitNum;
    }

    public void setPage(final String page) {
        this.page = page;
    }

    public void setPageSum(final int pageSum) {
        this.pageSum = pageSum;
    }

    public void setTotal(final String total) {
        this.total = total;
    }
}
