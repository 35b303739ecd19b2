package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 专栏资讯
 */
public class StockNews {
    public String id;
    public String newsId;
    public String title;
    public String introduction;
    public String content;
    public String url;
    public String newsType;
    public Long publishTime;
    public Long sortTimestamp;
    public Long showTime;
    /**
     * Display text of publishTime, filled in by the app.
     */
    public String dateText;
    public long hitCount;
    public List<String> columnCodes;
    public List<ColumnBean> columnBeans;
    public AttributeBean attribute;
    public List<Label> labels;

    public boolean hasCode(String code) {
        return columnCodes != null && columnCodes.contains(code);
    }

    /**
     * True when the news is in any of the given columns.
     */
    public boolean hasCode(List<String> codes) {
        for (String code : codes) {
            if (hasCode(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The column of this news with the given code, or null.
     */
    public ColumnBean getColumnBean(String code) {
        if (columnBeans != null) {
            for (ColumnBean bean : columnBeans) {
                if (bean.code != null && bean.code.equals(code)) {
                    return bean;
                }
            }
        }
        return null;
    }

    public static class AttributeBean {
        /**
         * "4" marks a video news.
         */
        public String dataType;
        public String articleVideo;
        public String imageUrl;
        public String url;
        public String stockCode;
        public String stockName;
        public String stockMarket;
        public String stockExchange;
    }

    public static class Label {
        public String name;
    }

    public static class ColumnBean {
        public String code;
        public String name;
        public String image;
    }
}
