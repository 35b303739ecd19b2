/*
 * One summary entry: its SummaryType, a content string and a creation time string.
 */
package com.sina.ggt.httpprovider.data;

import com.sina.ggt.httpprovider.data.type.SummaryType;

/**
 * 直播摘要：图片类型时content为图片地址
 */
public class Summary {
    public SummaryType type;
    public String content;
    public String createdAt;
}
