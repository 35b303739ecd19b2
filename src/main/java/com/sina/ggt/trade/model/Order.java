/*
 * Holds one trade order as text fields and adds a few derived views on top of its getters and
 * setters. These are a display code that pads four-character symbols on the "HKEX" exchange to
 * five characters, and three exchange-group checks that compare the exchange code without regard
 * to case. It can also build a Stock that copies symbol, exchange and market. Every price,
 * quantity, amount and time is kept as a String, so nothing here parses or checks numbers.
 * ChargeInfo is a nested holder for one named charge line in the order's charge_info list.
 */
package com.sina.ggt.trade.model;

import com.lorneza.data.Stock;

import java.util.List;

public class Order {

    private String order_no;
    private String bs_flag;
    private String bs_desc;
    private String order_type;
    private String order_type_desc;
    private String input_channel;
    private String exchange;
    private String updated_time;
    private String order_status;
    private String order_status_desc;
    private String order_sub_status;
    private String reject_reason;
    private String create_time;
    private String ccy;
    /**
     * Prices, quantities, charges and amounts from here on are plain text exactly as set; callers
     * that do arithmetic must parse them and handle null or non-numeric values themselves, since
     * no setter checks the format.
     */
    private String price;
    private String exec_price;
    private String qty;
    private String exec_qty;
    private String outstand_qty;
    private String avail_sell_qty;
    private String outstand_charge;
    private String charge;
    private String total_amount;
    private String symbol;
    private String market;
    private String name;
    /**
     * The getter hands back the same list reference it holds, so changes made to the returned list
     * are seen by this order; the field stays null until setCharge_info is called.
     */
    private List<ChargeInfo> charge_info;
    private String enable_cancel;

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

    public String getInput_channel() {
        return input_channel;
    }

    public String getExchange() {
        return exchange;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_status_desc() {
        return order_status_desc;
    }

    public String getOrder_sub_status() {
        return order_sub_status;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCcy() {
        return ccy;
    }

    public String getPrice() {
        return price;
    }

    public String getExec_price() {
        return exec_price;
    }

    public String getQty() {
        return qty;
    }

    public String getExec_qty() {
        return exec_qty;
    }

    public String getOutstand_qty() {
        return outstand_qty;
    }

    public String getAvail_sell_qty() {
        return avail_sell_qty;
    }

    public String getOutstand_charge() {
        return outstand_charge;
    }

    public String getCharge() {
        return charge;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Adds one leading zero only when the exchange equals "HKEX" exactly, which is case-sensitive,
     * and the symbol is four characters long. For example, "0700" on "HKEX" becomes "00700", while
     * "00700" on "HKEX", "0700" on "hkex" and "AAPL" on "US" all come back unchanged. When the
     * exchange is "HKEX" the symbol must be non-null, because length() is called on it; for any
     * other exchange a null symbol is returned as null.
     */
    public String getDisPlayCode() {
        if ("HKEX".equals(exchange) && symbol.length() == 4) {
            return "0" + symbol;
        } else {
            return symbol;
        }
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public List<ChargeInfo> getCharge_info() {
        return charge_info;
    }

    public String getEnable_cancel() {
        return enable_cancel;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setBs_flag(String bs_flag) {
        this.bs_flag = bs_flag;
    }

    public void setBs_desc(String bs_desc) {
        this.bs_desc = bs_desc;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setOrder_type_desc(String order_type_desc) {
        this.order_type_desc = order_type_desc;
    }

    public void setInput_channel(String input_channel) {
        this.input_channel = input_channel;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setOrder_status_desc(String order_status_desc) {
        this.order_status_desc = order_status_desc;
    }

    public void setOrder_sub_status(String order_sub_status) {
        this.order_sub_status = order_sub_status;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setExec_price(String exec_price) {
        this.exec_price = exec_price;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setExec_qty(String exec_qty) {
        this.exec_qty = exec_qty;
    }

    public void setOutstand_qty(String outstand_qty) {
        this.outstand_qty = outstand_qty;
    }

    public void setAvail_sell_qty(String avail_sell_qty) {
        this.avail_sell_qty = avail_sell_qty;
    }

    public void setOutstand_charge(String outstand_charge) {
        this.outstand_charge = outstand_charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCharge_info(List<ChargeInfo> charge_info) {
        this.charge_info = charge_info;
    }

    public void setEnable_cancel(String enable_cancel) {
        this.enable_cancel = enable_cancel;
    }

    @Override
    public String toString() {
        // Builds a debug string with each text value wrapped in single quotes. charge_info is
        // printed through the list's own toString, which calls ChargeInfo.toString for each
        // element and prints null for an unset list.
        return "Order{" +
                "order_no='" + order_no + '\'' +
                ", bs_flag='" + bs_flag + '\'' +
                ", bs_desc='" + bs_desc + '\'' +
                ", order_type='" + order_type + '\'' +
                ", order_type_desc='" + order_type_desc + '\'' +
                ", input_channel='" + input_channel + '\'' +
                ", exchange='" + exchange + '\'' +
                ", order_status='" + order_status + '\'' +
                ", order_status_desc='" + order_status_desc + '\'' +
                ", order_sub_status='" + order_sub_status + '\'' +
                ", reject_reason='" + reject_reason + '\'' +
                ", create_time='" + create_time + '\'' +
                ", updated_time='" + updated_time + '\'' +
                ", symbol='" + symbol + '\'' +
                ", name='" + name + '\'' +
                ", ccy='" + ccy + '\'' +
                ", price='" + price + '\'' +
                ", qty='" + qty + '\'' +
                ", exec_price='" + exec_price + '\'' +
                ", exec_qty='" + exec_qty + '\'' +
                ", outstand_qty='" + outstand_qty + '\'' +
                ", avail_sell_qty='" + avail_sell_qty + '\'' +
                ", outstand_charge='" + outstand_charge + '\'' +
                ", charge_info=" + charge_info +
                ", charge='" + charge + '\'' +
                ", total_amount='" + total_amount + '\'' +
                '}';
    }

    /**
     * Accepts any of three Hong Kong exchange codes in any case, so "hkex" counts here even though
     * getDisPlayCode only pads for exact "HKEX". A null exchange gives false, because
     * equalsIgnoreCase called on a literal returns false for null.
     */
    public boolean isHkExchange() {
        return
                "HK".equalsIgnoreCase(exchange)
                        || "HKEX".equalsIgnoreCase(exchange)
                        || "HKSE".equalsIgnoreCase(exchange);
    }

    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange);
    }

    /**
     * True for "SZ" or "SH" in any case. The three exchange checks test disjoint codes, so at most
     * one of them is true for a given order, and all three are false for unknown or null codes.
     */
    public boolean isHsExchange() {
        return "SZ".equalsIgnoreCase(exchange)
                || "SH".equalsIgnoreCase(exchange);
    }

    /**
     * Creates a fresh Stock on every call by assigning its symbol, exchange and market fields
     * directly. Editing the returned object therefore does not change this order, and two calls
     * give two distinct instances.
     */
    public Stock getStock() {
        Stock stock = new Stock();
        stock.symbol = symbol;
        stock.exchange = exchange;
        stock.market = market;
        return stock;
    }

    /**
     * Plain holder for one entry of charge_info, with amt kept as text like the order's other
     * amounts; its toString prints all three fields and is what appears inside the order's
     * toString output.
     */
    public static class ChargeInfo {

        private String name;
        private String name_en;
        private String amt;

        public String getName() {
            return name;
        }

        public String getName_en() {
            return name_en;
        }

        public String getAmt() {
            return amt;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        @Override
        public String toString() {
            return "ChargeInfo{" +
                    "name='" + name + '\'' +
                    ", name_en='" + name_en + '\'' +
                    ", amt='" + amt + '\'' +
                    '}';
        }
    }
}
