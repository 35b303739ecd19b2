/*
 * Holds one advertisement as public parsed fields; whetherShow is a flag kept next to the two
 * addresses.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 广告：link为图片地址，jump为点击跳转地址
 */
public class Advertisement {
    public int id;
    public String title;
    public String link;
    public String jump;
    public String createdAt;
    public boolean whetherShow;
}
