/*
 * Wraps a list of order records in one list field, and each entry is a ListBean with the same
 * field names as IpoOrder, including a nested MasterInfoBean that holds a QtyListBean list. These
 * nested classes are distinct from the ones inside IpoOrder even though their fields match, so an
 * instance of one cannot be used where the other is expected. Moving data between the two shapes
 * therefore needs copying field by field. As in IpoOrder, every value is a string stored exactly
 * as given, unset fields read as null, and lists are held by reference.
 */
package com.sina.ggt.trade.model;

import java.util.List;

public class IpoOrderDetailInfo {

    /**
     * Null until setList is called, which differs from an empty list, so code that iterates must
     * check for null first. Neither the setter nor the getter copies the list, so edits made
     * through getList change the list this object holds.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list itself; later changes the caller makes to it stay visible here.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested type that carries one order record. Its eighteen fields have the same names as
     * IpoOrder's, but it is a separate class, so the two cannot be assigned to each other.
     */
    public static class ListBean {

        /**
         * All plain strings with no parsing or validation; empty, non-numeric and null values are
         * kept as they are.
         */
        private String status;
        private String ccy;
        private String amount;
        private String create_time;
        private String qty;
        /**
         * Typed as this file's own MasterInfoBean, not IpoOrder.MasterInfoBean, so an object built
         * for IpoOrder cannot be passed to setMaster_info here.
         */
        private MasterInfoBean master_info;
        private String acknowledged;
        private String acknowledged_user;
        private String actual_qty;
        private String charge;
        private String exchange_code;
        /**
         * This id and master_info's id are independent fields; nothing here checks or links them.
         * The same holds for ccy, charge, exchange_code, name and product_code, which also appear
         * at both levels.
         */
        private String id;
        private String interest;
        private String loan_amt;
        private String name;
        private String product_code;
        private String refund_amt;
        private String web_cancel;

        /**
         * Each getter here is followed by its setter. As in IpoOrder, a getter returns the stored
         * value or null, and a setter assigns without checks, so the last call wins.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCcy() {
            return ccy;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        /**
         * Returns the nested record by reference. It may be null, so callers must check before
         * reading fields through it.
         */
        public MasterInfoBean getMaster_info() {
            return master_info;
        }

        /**
         * Accepts null, which removes the nested record from this entry.
         */
        public void setMaster_info(MasterInfoBean master_info) {
            this.master_info = master_info;
        }

        public String getAcknowledged() {
            return acknowledged;
        }

        public void setAcknowledged(String acknowledged) {
            this.acknowledged = acknowledged;
        }

        public String getAcknowledged_user() {
            return acknowledged_user;
        }

        public void setAcknowledged_user(String acknowledged_user) {
            this.acknowledged_user = acknowledged_user;
        }

        public String getActual_qty() {
            return actual_qty;
        }

        public void setActual_qty(String actual_qty) {
            this.actual_qty = actual_qty;
        }

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public String getExchange_code() {
            return exchange_code;
        }

        public void setExchange_code(String exchange_code) {
            this.exchange_code = exchange_code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public String getLoan_amt() {
            return loan_amt;
        }

        public void setLoan_amt(String loan_amt) {
            this.loan_amt = loan_amt;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProduct_code() {
            return product_code;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public String getRefund_amt() {
            return refund_amt;
        }

        public void setRefund_amt(String refund_amt) {
            this.refund_amt = refund_amt;
        }

        public String getWeb_cancel() {
            return web_cancel;
        }

        public void setWeb_cancel(String web_cancel) {
            this.web_cancel = web_cancel;
        }

        /**
         * Static nested type with the same twenty-eight fields as IpoOrder.MasterInfoBean, some
         * declared in a different order. Declaration order has no effect on these accessors. Being
         * static, one instance can be shared by several ListBeans, and a change through one is
         * seen by all.
         */
        public static class MasterInfoBean {

            /**
             * Every field is a string stored as set, so times, ratios and prices here must be
             * parsed by the caller, who must also handle values that do not parse.
             */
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
             * Held by reference and may be null, which differs from an empty list. The setter
             * keeps the caller's list, and the getter hands back that same object.
             */
            private List<QtyListBean> qty_list;
            /**
             * Declared after qty_list in this class, with its accessor pair placed first below. It
             * behaves like every other field: null until set and returned as stored.
             */
            private String max_margin_ratio;

            /**
             * Accessors follow the same getter-then-setter pattern as ListBean, with no conversion
             * and no checks.
             */
            public String getMax_margin_ratio() {
                return max_margin_ratio;
            }

            public void setMax_margin_ratio(String max_margin_ratio) {
                this.max_margin_ratio = max_margin_ratio;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getEipo() {
                return eipo;
            }

            public void setEipo(String eipo) {
                this.eipo = eipo;
            }

            public String getIssued_shares() {
                return issued_shares;
            }

            public void setIssued_shares(String issued_shares) {
                this.issued_shares = issued_shares;
            }

            public String getCharge() {
                return charge;
            }

            public void setCharge(String charge) {
                this.charge = charge;
            }

            public String getProduct_code() {
                return product_code;
            }

            public void setProduct_code(String product_code) {
                this.product_code = product_code;
            }

            public String getClose_time_eipo() {
                return close_time_eipo;
            }

            public void setClose_time_eipo(String close_time_eipo) {
                this.close_time_eipo = close_time_eipo;
            }

            public String getInfo_url() {
                return info_url;
            }

            public void setInfo_url(String info_url) {
                this.info_url = info_url;
            }

            public String getAllot_price() {
                return allot_price;
            }

            public void setAllot_price(String allot_price) {
                this.allot_price = allot_price;
            }

            public String getCcy() {
                return ccy;
            }

            public void setCcy(String ccy) {
                this.ccy = ccy;
            }

            public String getLoan_charge() {
                return loan_charge;
            }

            public void setLoan_charge(String loan_charge) {
                this.loan_charge = loan_charge;
            }

            public String getAllot_date() {
                return allot_date;
            }

            public void setAllot_date(String allot_date) {
                this.allot_date = allot_date;
            }

            public String getRemaining_days() {
                return remaining_days;
            }

            public void setRemaining_days(String remaining_days) {
                this.remaining_days = remaining_days;
            }

            public String getAllow_web_cancel() {
                return allow_web_cancel;
            }

            public void setAllow_web_cancel(String allow_web_cancel) {
                this.allow_web_cancel = allow_web_cancel;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getExchange_code() {
                return exchange_code;
            }

            public void setExchange_code(String exchange_code) {
                this.exchange_code = exchange_code;
            }

            public String getListing_date() {
                return listing_date;
            }

            public void setListing_date(String listing_date) {
                this.listing_date = listing_date;
            }

            public String getClose_time() {
                return close_time;
            }

            public void setClose_time(String close_time) {
                this.close_time = close_time;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getWaive_web_charge() {
                return waive_web_charge;
            }

            public void setWaive_web_charge(String waive_web_charge) {
                this.waive_web_charge = waive_web_charge;
            }

            public String getOther_info_url() {
                return other_info_url;
            }

            public void setOther_info_url(String other_info_url) {
                this.other_info_url = other_info_url;
            }

            public String getOther_loan_ratio() {
                return other_loan_ratio;
            }

            public void setOther_loan_ratio(String other_loan_ratio) {
                this.other_loan_ratio = other_loan_ratio;
            }

            public String getInterest_day() {
                return interest_day;
            }

            public void setInterest_day(String interest_day) {
                this.interest_day = interest_day;
            }

            public String getInterest_rate() {
                return interest_rate;
            }

            public void setInterest_rate(String interest_rate) {
                this.interest_rate = interest_rate;
            }

            public String getMargin_close_time() {
                return margin_close_time;
            }

            public void setMargin_close_time(String margin_close_time) {
                this.margin_close_time = margin_close_time;
            }

            public String getIssue_price_range() {
                return issue_price_range;
            }

            public void setIssue_price_range(String issue_price_range) {
                this.issue_price_range = issue_price_range;
            }

            /**
             * Returns the live list; adding or removing entries through it changes this bean's
             * data.
             */
            public List<QtyListBean> getQty_list() {
                return qty_list;
            }

            /**
             * Passing null clears the list rather than emptying it.
             */
            public void setQty_list(List<QtyListBean> qty_list) {
                this.qty_list = qty_list;
            }

            /**
             * Holds three strings per entry, the same shape as IpoOrder's QtyListBean but a
             * different class. Nothing here requires ids to be unique or amount and qty to agree.
             */
            public static class QtyListBean {

                private String amount;
                private String qty;
                private String id;

                /**
                 * Plain accessors; an entry whose setters were never called returns null from
                 * every getter.
                 */
                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public String getQty() {
                    return qty;
                }

                public void setQty(String qty) {
                    this.qty = qty;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }
        }
    }
}
