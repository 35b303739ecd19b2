/*
 * Holds one news item with a cover image and a link; publishTime is numeric while time is text.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 资讯条目（图片、标题、链接），time为显示用的时间
 */
public class NewsStock {
    public String title;
    public String url;
    public String imageCover;
    public String time;
    public long publishTime;
}
