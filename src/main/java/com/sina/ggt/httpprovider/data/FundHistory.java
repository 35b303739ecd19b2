/*
 * Read-only record of one money movement. Every field is private with only a getter, so values can
 * be set only inside the class or by reflection. The amount stays text, so sums need parsing
 * first.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 出入金记录
 */
public class FundHistory {
    private String title;
    private String type;
    private String status;
    private String money;
    private String ccy;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getMoney() {
        return money;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCreate_time() {
        return create_time;
    }

}
