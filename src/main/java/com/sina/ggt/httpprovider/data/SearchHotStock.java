/*
 * Holds one hot-search stock; extraObj is transient, so Gson neither reads nor writes it from
 * JSON.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 热门搜索的股票；extra为JSON文本，解析后放在extraObj
 */
public class SearchHotStock {
    public String name;
    public String code;
    public String market;
    public String exchange;
    public String extra;
    public transient SearchHotStockExtra extraObj;
}
