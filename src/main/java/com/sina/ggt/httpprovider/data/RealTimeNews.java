package com.sina.ggt.httpprovider.data;

/**
 * 7x24实时新闻
 */
public class RealTimeNews {
    public String content;
    public long createTime;
    /**
     * Display text of createTime, filled in by the app.
     */
    public String dateText;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
