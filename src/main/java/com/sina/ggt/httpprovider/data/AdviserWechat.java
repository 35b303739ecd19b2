/*
 * Holds a single parsed field with the adviser's WeChat id.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 投顾微信号
 */
public class AdviserWechat {
    public String wechat;
}
