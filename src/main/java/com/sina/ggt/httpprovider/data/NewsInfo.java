/*
 * Holds a list of news entries together with an integer total. Each nested News item is a plain
 * record with both a numeric and a string id.
 */
package com.sina.ggt.httpprovider.data;

import com.sina.ggt.httpprovider.data.type.HighLight;

import java.util.ArrayList;

/**
 * 资讯列表
 */
public class NewsInfo {
    public int totalNumber;
    public ArrayList<News> news;

    public static class News {
        public int id;
        public String newsId;
        public String title;
        public String content;
        public String url;
        public String link;
        /**
         * Numeric timestamp; formatting it for display is left to callers.
         */
        public long publishTime;
        public HighLight highLight;
    }
}
