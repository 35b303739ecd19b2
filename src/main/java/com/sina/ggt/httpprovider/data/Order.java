/*
 * Describes one trade order as received and adds a few derived views for display. Every field
 * except lastPrice is private with a getter only, so apart from reflection these fields are fixed
 * once the object exists; lastPrice alone can be set afterwards. The exchange field drives the
 * three market checks and the display code. The nested OpenOrders and ChargeInfo types hold linked
 * orders and fee lines in the same read-only form.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 委托单
 */
public class Order {
    /**
     * Prices, quantities and amounts below are all strings, so they need parsing before any
     * arithmetic.
     */
    private String order_no;
    private String bs_flag;
    private String bs_desc;
    private String order_type;
    private String order_type_desc;
    private String asset_type;
    private String exchange;
    private String order_status;
    private String order_status_desc;
    private String reject_reason;
    private String create_time;
    private String updated_time;
    private String symbol;
    private String name;
    private String ccy_name;
    private String price;
    private String qty;
    private String exec_price;
    private String exec_qty;
    private String outstand_qty;
    private String total_amount;
    private String loss_price;
    private String market;
    private String ei;
    /**
     * Kept as text rather than a boolean; callers compare its value themselves.
     */
    private String enable_cancel;
    private String tif;
    private String contract_unit;
    private String derivative_type;
    private String future_type;
    /**
     * The only primitive numeric field and the only one with a setter; it stays 0.0 until
     * setLastPrice is called.
     */
    private double lastPrice;
    private List<String> related_orders;
    private List<OpenOrders> related_open_orders;
    private List<ChargeInfo> charge_info;

    public String getOrder_no() {
        return order_no;
    }

    public String getBs_flag() {
        return bs_flag;
    }

    public String getBs_desc() {
        return bs_desc;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getOrder_type_desc() {
        return order_type_desc;
    }

    public String getAsset_type() {
        return asset_type;
    }

    public String getExchange() {
        return exchange;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_status_desc() {
        return order_status_desc;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    public String getCcy_name() {
        return ccy_name;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    public String getExec_price() {
        return exec_price;
    }

    public String getExec_qty() {
        return exec_qty;
    }

    public String getOutstand_qty() {
        return outstand_qty;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getLoss_price() {
        return loss_price;
    }

    public String getMarket() {
        return market;
    }

    public String getEi() {
        return ei;
    }

    public String getEnable_cancel() {
        return enable_cancel;
    }

    public String getTif() {
        return tif;
    }

    public String getContract_unit() {
        return contract_unit;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    public String getFuture_type() {
        return future_type;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this order; the two list
     * getters below behave the same way.
     */
    public List<String> getRelated_orders() {
        return related_orders;
    }

    public List<OpenOrders> getRelated_open_orders() {
        return related_open_orders;
    }

    public List<ChargeInfo> getCharge_info() {
        return charge_info;
    }

    /**
     * Hong Kong codes of four digits get a leading zero, as on the exchange.
     */
    public String getDisPlayCode() {
        // The prefix test is case-sensitive and needs both values to be non-null; otherwise symbol
        // is returned as it is. Example: exchange "HKEX" with symbol "0700" gives "00700", while
        // symbol "00700" (five characters) or exchange "US" gives the symbol unchanged.
        return exchange != null && exchange.startsWith("HK") && symbol != null && symbol.length() == 4 ? "0" + symbol : symbol;
    }

    public boolean isFuExchange() {
        // Calling equalsIgnoreCase on the literal makes a null exchange give false instead of
        // throwing.
        return "FU".equalsIgnoreCase(exchange);
    }

    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange);
    }

    public boolean isHkExchange() {
        // Three spellings count, each matched case-insensitively, so "hkse" is Hong Kong here;
        // getDisPlayCode pads only codes whose exchange starts with uppercase "HK".
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }

    /**
     * 关联的止盈止损单
     */
    public static class OpenOrders {
        /**
         * A linked order reduced to its number, type label, price and loss price, all as text and
         * read-only.
         */
        private String order_no;
        private String order_type_desc;
        private String price;
        private String loss_price;

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_type_desc() {
            return order_type_desc;
        }

        public String getPrice() {
            return price;
        }

        public String getLoss_price() {
            return loss_price;
        }
    }

    /**
     * 费用明细
     */
    public static class ChargeInfo {
        /**
         * One fee line with a name and an amount kept as text, read-only like its parent.
         */
        private String name;
        private String amt;

        public String getName() {
            return name;
        }

        public String getAmt() {
            return amt;
        }
    }

}
