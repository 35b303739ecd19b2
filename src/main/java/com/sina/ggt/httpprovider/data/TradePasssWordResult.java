/*
 * Status and info result; only status 0 counts as success, and the default -1 reads as failure.
 */
package com.sina.ggt.httpprovider.data;

public class TradePasssWordResult {

    public int status = -1;
    public String info;

    public boolean isSuccess() {
        return status == 0;
    }
}
