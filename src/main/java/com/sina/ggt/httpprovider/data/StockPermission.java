/*
 * One permission type string the server reports the user as holding.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 用户拥有的个股权限类型
 */
public class StockPermission {
    public String type;
}
