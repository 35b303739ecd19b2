/*
 * Holds one text-live entry: its content, its creation time as text and an attached Professor.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 文字直播的一条内容
 */
public class NewLiveText {
    public String content;
    public String createdAt;
    public Professor professor;
}
