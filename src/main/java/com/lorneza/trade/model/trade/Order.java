/*
 * Holds the data for one order, with most values kept as plain strings and stored without parsing
 * or checks. Getters and setters only read and write fields. getDisPlayCode and the three
 * is*Exchange methods derive results from exchange and symbol. The nested ChargeInfo class holds
 * one entry of the fee breakdown list. Because the getters do not trim, parse or validate
 * anything, callers must handle any nulls or formats themselves.
 */
package com.lorneza.trade.model.trade;

import java.util.List;

/**
 * 委托实体
 */
public class Order {
    /**
     * Kept as a string, so any format of order number passes through unchanged.
     */
    private String order_no;
    /**
     * Paired with bs_desc: the raw flag and its description are set separately, and neither setter
     * updates the other.
     */
    private String bs_flag;
    private String bs_desc;
    /**
     * Paired with order_type_desc in the same way as bs_flag and bs_desc, with no link kept
     * between the code and its description.
     */
    private String order_type;
    private String order_type_desc;
    /**
     * 订单渠道
     */
    private String input_channel;
    /**
     * Read by getDisPlayCode with an exact, case-sensitive match on "HKEX", but read by the
     * is*Exchange methods case-insensitively, so a value such as "hkex" passes isHkExchange and
     * gets no padding.
     */
    private String exchange;
    /**
     * 状态
     */
    private String order_status;
    /**
     * 状态描述
     */
    private String order_status_desc;
    /**
     * 订单子状态
     */
    private String order_sub_status;
    /**
     * 委托被交易所或发单所拒绝的原因
     */
    private String reject_reason;
    /**
     * 下单时间
     */
    private String create_time;
    /**
     * 最后更新时间
     */
    private String updated_time;
    /**
     * 证券代码
     */
    private String symbol;
    /**
     * 证券名称
     */
    private String name;
    /**
     * 委托货币
     */
    private String ccy;
    /**
     * 委托价格
     */
    private String price;
    /**
     * 委托数量
     */
    private String qty;
    /**
     * 成交均价
     */
    private String exec_price;
    /**
     * 已成交数量
     */
    private String exec_qty;
    /**
     * 未成交数量
     */
    private String outstand_qty;
    /**
     * 可卖数量
     */
    private String avail_sell_qty;
    /**
     * 预留手续费
     */
    private String outstand_charge;
    /**
     * 手续费明细
     */
    private List<ChargeInfo> charge_info;

    /**
     * 手续费
     */
    private String charge;
    /**
     * 委托总金额
     */
    private String total_amount;

    /**
     * The only numeric field. As a primitive double it reads 0.0 when never set, while the unset
     * String fields read null.
     */
    private double lastPrice;

    /**
     * Kept apart from exchange. None of the market classification methods below read this field.
     */
    private String market;

    private String ei;

    /**
     * Kept as text rather than a boolean, so callers compare the string themselves.
     */
    private String enable_cancel;

    /**
     * Set independently of ccy. Nothing keeps the two in step.
     */
    private String ccy_name;

    private String tif;

    private String level;

    public String getAvail_sell_qty() {
        return avail_sell_qty;
    }

    public String getBs_desc() {
        return bs_desc;
    }

    public String getBs_flag() {
        return bs_flag;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCcy_name() {
        return ccy_name;
    }

    public String getCharge() {
        return charge;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * order.
     */
    public List<ChargeInfo> getCharge_info() {
        return charge_info;
    }

    public String getCreate_time() {
        return create_time;
    }


    /**
     * Pads four-character symbols for exchange "HKEX" only, for example symbol "1234" gives
     * "01234". A five-character symbol such as "00700" is returned unchanged, and so are symbols
     * under "HK" or "HKSE". The constant-first equals makes a null exchange safe, but when
     * exchange is "HKEX" the symbol must be non-null or length() throws.
     */
    public String getDisPlayCode(){
        if("HKEX".equals(exchange) && symbol.length() == 4){
            return "0"+symbol;
        }
        return symbol;
    }

    public String getEi() {
        return ei;
    }

    public String getEnable_cancel() {
        return enable_cancel;
    }

    public String getExchange() {
        return exchange;
    }

    public String getExec_price() {
        return exec_price;
    }

    public String getExec_qty() {
        return exec_qty;
    }

    public String getInput_channel() {
        return input_channel;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public String getLevel() {
        return level;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public String getOrder_no() {
        return order_no;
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

    public String getOrder_type() {
        return order_type;
    }

    public String getOrder_type_desc() {
        return order_type_desc;
    }

    public String getOutstand_charge() {
        return outstand_charge;
    }

    public String getOutstand_qty() {
        return outstand_qty;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTif() {
        return tif;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    /**
     * True for "HK", "HKEX" or "HKSE" in any letter case. A null exchange gives false, because the
     * constant is the receiver of each call.
     */
    public boolean isHkExchange() {
        return "HK".equalsIgnoreCase(exchange)||"HKEX".equalsIgnoreCase(exchange)||"HKSE".equalsIgnoreCase(exchange);
    }

    /**
     * True for "SZ" or "SH" in any letter case. Any other code, including null, gives false.
     */
    public boolean isHsExchange() {
        return "SZ".equalsIgnoreCase(exchange)||"SH".equalsIgnoreCase(exchange);
    }

    /**
     * Only "US", in any letter case, gives true. This method and the two above cover different
     * codes, so at most one of the three is true, and an unlisted exchange makes all three false.
     */
    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange);
    }

    public void setAvail_sell_qty(String avail_sell_qty) {
        this.avail_sell_qty = avail_sell_qty;
    }

    public void setBs_desc(String bs_desc) {
        this.bs_desc = bs_desc;
    }

    public void setBs_flag(String bs_flag) {
        this.bs_flag = bs_flag;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCcy_name(String ccy_name) {
        this.ccy_name = ccy_name;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    /**
     * Stores the caller's list reference directly. Later changes to that list are seen through
     * getCharge_info.
     */
    public void setCharge_info(List<ChargeInfo> charge_info) {
        this.charge_info = charge_info;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public void setEnable_cancel(String enable_cancel) {
        this.enable_cancel = enable_cancel;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setExec_price(String exec_price) {
        this.exec_price = exec_price;
    }

    public void setExec_qty(String exec_qty) {
        this.exec_qty = exec_qty;
    }

    public void setInput_channel(String input_channel) {
        this.input_channel = input_channel;
    }

    /**
     * Takes a double, unlike the string setters, so a text price from elsewhere must be parsed
     * before it is passed here.
     */
    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setOrder_type_desc(String order_type_desc) {
        this.order_type_desc = order_type_desc;
    }

    public void setOutstand_charge(String outstand_charge) {
        this.outstand_charge = outstand_charge;
    }

    public void setOutstand_qty(String outstand_qty) {
        this.outstand_qty = outstand_qty;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTif(String tif) {
        this.tif = tif;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    /**
     * Prints the fields from order_no through total_amount. lastPrice, market, ei, enable_cancel,
     * ccy_name, tif and level are not included, so a new field shows up in this output only if it
     * is added here too.
     */
    @Override
    public String toString() {
        // charge_info is added without quotes and relies on ChargeInfo.toString for each element.
        // A null list prints as "null".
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
     * One fee item within an order's charge_info list. It carries a name in two forms plus an
     * amount, all as strings.
     */
    public static class ChargeInfo{

        private String name;
        private String name_en;
        /**
         * The amount is text, so summing the items needs parsing by the caller.
         */
        private String amt;

        public String getAmt() {
            return amt;
        }

        public String getName() {
            return name;
        }

        public String getName_en() {
            return name_en;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        /**
         * Builds the text that appears inside the list printed by Order.toString.
         */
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
