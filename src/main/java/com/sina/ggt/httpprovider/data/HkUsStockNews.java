package com.sina.ggt.httpprovider.data;

/**
 * Public-field holder for a news item's id, title, two URLs and order value.
 */
public class HkUsStockNews {
    public String id;
    public String title;
    public String url;
    public String p_url;
    public long order;
}
