/*
 * Holds one order record as a mutable bean: a set of order-level strings plus a nested master_info
 * record, which in turn carries a list of quantity entries. Data goes in through the setters and
 * comes out through the getters, and nothing is computed in between. Each value is kept exactly as
 * given, with no parsing, trimming or validation, and any field never set reads as null.
 * Numeric-looking values such as amount or qty stay strings, so callers must convert them and
 * handle bad input themselves. The nested types are static, so MasterInfoBean and QtyListBean can
 * be created without an enclosing IpoOrder.
 */
package com.sina.ggt.trade.model;

import java.util.List;

public class IpoOrder {

    /**
     * Holds the nested record by reference and is null until setMaster_info is called. The setter
     * stores the given object itself, so later changes made through that reference also show up
     * here.
     */
    private MasterInfoBean master_info;
    /**
     * These values are strings, not numbers or dates, so an empty string, a non-numeric value and
     * null all pass through unchanged. Any arithmetic, comparison or sorting must parse them first
     * and decide what to do when parsing fails.
     */
    private String status;
    private String ccy;
    private String amount;
    private String create_time;
    private String qty;
    private String interest;

    /**
     * Stored separately from master_info's own charge; setting one never changes the other.
     */
    private String charge;

    /**
     * Kept apart from qty; nothing in this class relates the two values or keeps them consistent.
     */
    private String actual_qty;

    /**
     * The remaining order-level strings follow the same rules: no default, no check, null until
     * set, and several of them (ccy, exchange_code, id, name, product_code) share a name with a
     * master_info field without being linked to it.
     */
    private String acknowledged;
    private String acknowledged_user;
    private String exchange_code;
    private String id;
    private String loan_amt;
    private String name;
    private String product_code;
    private String refund_amt;
    private String web_cancel;

    /**
     * Getters return the stored value directly, so a field that was never set comes back as null
     * rather than an empty string.
     */
    public String getAcknowledged() {
        return acknowledged;
    }

    public String getAcknowledged_user() {
        return acknowledged_user;
    }

    public String getActual_qty() {
        return actual_qty;
    }

    public String getAmount() {
        return amount;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCharge() {
        return charge;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public String getId() {
        return id;
    }

    public String getInterest() {
        return interest;
    }

    public String getLoan_amt() {
        return loan_amt;
    }

    /**
     * Returns the stored reference, not a copy. Nothing here creates a default instance, so
     * callers must null-check before reading through it.
     */
    public MasterInfoBean getMaster_info() {
        return master_info;
    }

    public String getName() {
        return name;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getQty() {
        return qty;
    }

    public String getRefund_amt() {
        return refund_amt;
    }

    public String getStatus() {
        return status;
    }

    public String getWeb_cancel() {
        return web_cancel;
    }

    /**
     * Setters do a plain assignment with no checks. Calling one twice keeps only the last value,
     * and the order of setter calls does not matter because no setter reads another field.
     */
    public void setAcknowledged(String acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setAcknowledged_user(String acknowledged_user) {
        this.acknowledged_user = acknowledged_user;
    }

    public void setActual_qty(String actual_qty) {
        this.actual_qty = actual_qty;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setLoan_amt(String loan_amt) {
        this.loan_amt = loan_amt;
    }

    /**
     * Passing null is accepted and clears the nested record.
     */
    public void setMaster_info(MasterInfoBean master_info) {
        this.master_info = master_info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setRefund_amt(String refund_amt) {
        this.refund_amt = refund_amt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWeb_cancel(String web_cancel) {
        this.web_cancel = web_cancel;
    }

    /**
     * Static nested type with no link back to an IpoOrder. If the same instance is passed to
     * setMaster_info on several orders, all of them share it, and a change made through one order
     * is seen by every one of them.
     */
    public static class MasterInfoBean {

        private String name;
        private String eipo;
        private String issued_shares;
        private String charge;
        private String product_code;
        private String close_time_eipo;
        private String info_url;
        private String allot_price;
        private String ccy;
        private String loan_charge;
        private String allot_date;
        private String max_margin_ratio;
        private String remaining_days;
        private String allow_web_cancel;
        private String id;
        private String remark;
        private String exchange_code;
        private String listing_date;
        private String close_time;
        private String start_time;
        private String waive_web_charge;
        private String other_info_url;
        private String other_loan_ratio;
        private String interest_day;
        private String interest_rate;
        private String margin_close_time;
        private String issue_price_range;

        /**
         * Null until set, which callers must tell apart from an empty list. The same List object
         * is stored and returned without copying or wrapping, so adding to or removing from the
         * list returned by getQty_list changes what this bean holds.
         */
        private List<QtyListBean> qty_list;

        /**
         * Like the outer class, these accessors read and write one field each, with no conversion,
         * and return null for anything never set.
         */
        public String getAllot_date() {
            return allot_date;
        }

        public String getAllot_price() {
            return allot_price;
        }

        public String getAllow_web_cancel() {
            return allow_web_cancel;
        }

        public String getCcy() {
            return ccy;
        }

        public String getCharge() {
            return charge;
        }

        public String getClose_time() {
            return close_time;
        }

        public String getClose_time_eipo() {
            return close_time_eipo;
        }

        public String getEipo() {
            return eipo;
        }

        public String getExchange_code() {
            return exchange_code;
        }

        public String getId() {
            return id;
        }

        public String getInfo_url() {
            return info_url;
        }

        public String getInterest_day() {
            return interest_day;
        }

        public String getInterest_rate() {
            return interest_rate;
        }

        public String getIssue_price_range() {
            return issue_price_range;
        }

        public String getIssued_shares() {
            return issued_shares;
        }

        public String getListing_date() {
            return listing_date;
        }

        public String getLoan_charge() {
            return loan_charge;
        }

        public String getMargin_close_time() {
            return margin_close_time;
        }

        public String getMax_margin_ratio() {
            return max_margin_ratio;
        }

        public String getName() {
            return name;
        }

        public String getOther_info_url() {
            return other_info_url;
        }

        public String getOther_loan_ratio() {
            return other_loan_ratio;
        }

        public String getProduct_code() {
            return product_code;
        }

        public List<QtyListBean> getQty_list() {
            return qty_list;
        }

        public String getRemaining_days() {
            return remaining_days;
        }

        public String getRemark() {
            return remark;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getWaive_web_charge() {
            return waive_web_charge;
        }

        /**
         * Assignments only; they accept null or empty strings, and each setter overwrites its
         * field without touching the others.
         */
        public void setAllot_date(String allot_date) {
            this.allot_date = allot_date;
        }

        public void setAllot_price(String allot_price) {
            this.allot_price = allot_price;
        }

        public void setAllow_web_cancel(String allow_web_cancel) {
            this.allow_web_cancel = allow_web_cancel;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public void setClose_time(String close_time) {
            this.close_time = close_time;
        }

        public void setClose_time_eipo(String close_time_eipo) {
            this.close_time_eipo = close_time_eipo;
        }

        public void setEipo(String eipo) {
            this.eipo = eipo;
        }

        public void setExchange_code(String exchange_code) {
            this.exchange_code = exchange_code;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInfo_url(String info_url) {
            this.info_url = info_url;
        }

        public void setInterest_day(String interest_day) {
            this.interest_day = interest_day;
        }

        public void setInterest_rate(String interest_rate) {
            this.interest_rate = interest_rate;
        }

        public void setIssue_price_range(String issue_price_range) {
            this.issue_price_range = issue_price_range;
        }

        public void setIssued_shares(String issued_shares) {
            this.issued_shares = issued_shares;
        }

        public void setListing_date(String listing_date) {
            this.listing_date = listing_date;
        }

        public void setLoan_charge(String loan_charge) {
            this.loan_charge = loan_charge;
        }

        public void setMargin_close_time(String margin_close_time) {
            this.margin_close_time = margin_close_time;
        }

        public void setMax_margin_ratio(String max_margin_ratio) {
            this.max_margin_ratio = max_margin_ratio;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOther_info_url(String other_info_url) {
            this.other_info_url = other_info_url;
        }

        public void setOther_loan_ratio(String other_loan_ratio) {
            this.other_loan_ratio = other_loan_ratio;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        /**
         * Keeps the caller's list as is; later edits the caller makes to that list remain visible
         * through getQty_list.
         */
        public void setQty_list(List<QtyListBean> qty_list) {
            this.qty_list = qty_list;
        }

        public void setRemaining_days(String remaining_days) {
            this.remaining_days = remaining_days;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setWaive_web_charge(String waive_web_charge) {
            this.waive_web_charge = waive_web_charge;
        }

        /**
         * Each list entry groups three strings. Nothing here requires ids to be unique within a
         * list, or amount and qty to agree with each other.
         */
        public static class QtyListBean {
            private String amount;
            private String qty;
            private String id;

            public String getAmount() {
                return amount;
            }

            public String getId() {
                return id;
            }

            public String getQty() {
                return qty;
            }

            /**
             * Plain assignments; an entry built without calling them keeps null in every field.
             */
            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }
        }
    }
}
