package com.sina.ggt.httpprovider.data;

/**
 * 精选专栏
 */
public class SelectTopic {
    public String code;
    public String name;
    public String image;
    public String introduction;
    public String remark;
}
