/*
 * Holds one news or notice item tied to a stock by marketCode, with a numeric id and its creation
 * and update times as text.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 自选股/个股新闻与公告（时间为"yyyy-MM-dd HH:mm:ss"）
 */
public class OptionalNews {
    public long id;
    public String title;
    public String url;
    public String marketCode;
    public String createDate;
    public String createTime;
    public String updateTime;
}
