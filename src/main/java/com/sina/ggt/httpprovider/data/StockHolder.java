/*
 * Holds one shareholder row exactly as the server's strings.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 股东：名次、名称、持股比例(%)及持股变动
 */
public class StockHolder {
    public String rank;
    public String shholdername;
    public String holderrto;
    public String holderamtChange;

    /**
     * 持股变动 text, "--" when none came.
     */
    public String getholderStockChanged() {
        // Null and empty both give "--", so the change cell never ends up blank.
        return holderamtChange == null || holderamtChange.isEmpty() ? "--" : holderamtChange;
    }
}
