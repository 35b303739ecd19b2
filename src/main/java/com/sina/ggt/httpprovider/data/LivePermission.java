/*
 * Two flags that gate viewing of A-share and Hong Kong views; both are false unless set.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 直播中A股、港股观点的查看权限
 */
public class LivePermission {
    public boolean point_AStock;
    public boolean point_HStock;
}
