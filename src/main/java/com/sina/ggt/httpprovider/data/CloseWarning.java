/*
 * Holds the market-closed flag and its message as two parsed Strings with getters.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 休市提醒：is_close为"1"时提示desc
 */
public class CloseWarning {
    private String is_close;
    private String desc;

    public String getIs_close() {
        return is_close;
    }

    public String getDesc() {
        return desc;
    }

}
