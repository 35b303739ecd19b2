/*
 * Status-only response: starts at -1 and counts as success only at 0.
 */
package com.sina.ggt.httpprovider;

public class TradePasssWordResult {

    public int status = -1;
    public String info;

    public boolean isSuccess() {
        return status == 0;
    }

}
