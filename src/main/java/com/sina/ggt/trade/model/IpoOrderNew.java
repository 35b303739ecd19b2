/*
 * Holds one order as a flat bean: unlike IpoOrder there is no nested record, so values such as
 * name, listing_date and close_time sit directly on the order. All twenty-three fields are
 * strings, kept exactly as set and null until assigned, with nothing parsed or checked.
 */
package com.sina.ggt.trade.model;

public class IpoOrderNew {

    /**
     * Stored as text, so quantities, amounts and price must be parsed by the caller, who must also
     * handle empty or invalid values.
     */
    private String actual_qty;
    private String allot_date;
    private String apply_amt;
    private String close_time;
    private String apply_date;
    private String symbol;
    private String interest;
    private String created_time;
    private String name;
    private String apply_qty;
    private String exchange_code;
    /**
     * process_status, status and ipo_status are three separate fields; the class neither relates
     * them nor limits their values.
     */
    private String process_status;
    private String listing_date;
    private String ipo_id;
    private String loan_amt;
    private String price;
    private String frozen_date;
    private String status;
    private String refund_amt;
    private String ipo_status;
    private String allow_web_cancel;
    private String cancel_time;
    private String true_listing_date;

    /**
     * Getters return the stored string or null, never a computed value.
     */
    public String getActual_qty() {
        return actual_qty;
    }

    public String getAllot_date() {
        return allot_date;
    }

    public String getApply_amt() {
        return apply_amt;
    }

    public String getApply_date() {
        return apply_date;
    }

    public String getApply_qty() {
        return apply_qty;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public String getFrozen_date() {
        return frozen_date;
    }

    public String getInterest() {
        return interest;
    }

    public String getIpo_id() {
        return ipo_id;
    }

    public String getIpo_status() {
        return ipo_status;
    }

    public String getListing_date() {
        return listing_date;
    }

    public String getLoan_amt() {
        return loan_amt;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getProcess_status() {
        return process_status;
    }

    public String getRefund_amt() {
        return refund_amt;
    }

    public String getStatus() {
        return status;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Setters assign with no checks; the last call wins, and calling them in any order gives the
     * same result.
     */
    public void setActual_qty(String actual_qty) {
        this.actual_qty = actual_qty;
    }

    public void setAllot_date(String allot_date) {
        this.allot_date = allot_date;
    }

    public void setApply_amt(String apply_amt) {
        this.apply_amt = apply_amt;
    }

    public void setApply_date(String apply_date) {
        this.apply_date = apply_date;
    }

    public void setApply_qty(String apply_qty) {
        this.apply_qty = apply_qty;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
    }

    public void setFrozen_date(String frozen_date) {
        this.frozen_date = frozen_date;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setIpo_id(String ipo_id) {
        this.ipo_id = ipo_id;
    }

    public void setIpo_status(String ipo_status) {
        this.ipo_status = ipo_status;
    }

    public void setListing_date(String listing_date) {
        this.listing_date = listing_date;
    }

    public void setLoan_amt(String loan_amt) {
        this.loan_amt = loan_amt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }

    public void setRefund_amt(String refund_amt) {
        this.refund_amt = refund_amt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * These three fields have getters but no setter in this class, so code that builds an instance
     * only through its public setters gets null from all three.
     */
    public String getAllow_web_cancel() {
        return allow_web_cancel;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public String getTrue_listing_date() {
        return true_listing_date;
    }
}
