/*
 * Holds the integer qty and the strings pending and has_stop_limit behind plain getters and
 * setters. qty defaults to 0 and the strings to null until they are set.
 */
package com.sina.ggt.httpprovider.data;

public class Pending {
    private int qty;

    private String pending;
    private String has_stop_limit;

    public String getPending() {
        return this.pending;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getHas_stop_limit() {
        return has_stop_limit;
    }

    public void setHas_stop_limit(String has_stop_limit) {
        this.has_stop_limit = has_stop_limit;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }
}
