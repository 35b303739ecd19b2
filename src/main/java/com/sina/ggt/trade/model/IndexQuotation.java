/*
 * Holds one quotation record as eighteen strings and an Integer status, each with a plain getter
 * and setter. Nothing is parsed, computed or checked, so every field is null until its setter
 * runs.
 */
package com.sina.ggt.trade.model;

/**
 * 交易指数行情
 */
public class IndexQuotation {
    private String market;
    private String riqi;
    private String name;
    private String chengjiaoliang;
    private String chengjiaoe;
    private String zhenfu;
    private String zuigaojia;
    private String zuidijia;
    private String zhouzuigaojia;
    private String zhouzuidijia;
    private String jinkaijia;
    /**
     * Boxed Integer rather than int, so it can be null; unboxing an unset status into an int
     * throws a NullPointerException.
     */
    private Integer status;
    private String zuoshoujia;
    private String shijian;
    private String zhangdiee;
    /**
     * symbol and market are separate fields, and nothing here combines or validates them.
     */
    private String symbol;
    private String zhangdiefu;
    /**
     * Price and the other numeric-looking values are text, so comparisons and arithmetic need
     * parsing in the caller. String compareTo orders them character by character, so "9.5" sorts
     * after "10.2".
     */
    private String price;
    /**
     * Stored independently of status, and no code here keeps the two consistent when either one
     * changes.
     */
    private String status_descip;


    public String getChengjiaoe() {
        return chengjiaoe;
    }

    public String getChengjiaoliang() {
        return chengjiaoliang;
    }

    public String getJinkaijia() {
        return jinkaijia;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getRiqi() {
        return riqi;
    }

    public String getShijian() {
        return shijian;
    }

    /**
     * May return null; see the status field.
     */
    public Integer getStatus() {
        return status;
    }

    public String getStatus_descip() {
        return status_descip;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getZhangdiee() {
        return zhangdiee;
    }

    public String getZhangdiefu() {
        return zhangdiefu;
    }

    public String getZhenfu() {
        return zhenfu;
    }

    public String getZhouzuidijia() {
        return zhouzuidijia;
    }

    public String getZhouzuigaojia() {
        return zhouzuigaojia;
    }

    public String getZuidijia() {
        return zuidijia;
    }

    public String getZuigaojia() {
        return zuigaojia;
    }

    public String getZuoshoujia() {
        return zuoshoujia;
    }

    public void setChengjiaoe(String chengjiaoe) {
        this.chengjiaoe = chengjiaoe;
    }

    public void setChengjiaoliang(String chengjiaoliang) {
        this.chengjiaoliang = chengjiaoliang;
    }

    public void setJinkaijia(String jinkaijia) {
        this.jinkaijia = jinkaijia;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public void setShijian(String shijian) {
        this.shijian = shijian;
    }

    /**
     * Accepts null, which clears the status.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatus_descip(String status_descip) {
        this.status_descip = status_descip;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setZhangdiee(String zhangdiee) {
        this.zhangdiee = zhangdiee;
    }

    public void setZhangdiefu(String zhangdiefu) {
        this.zhangdiefu = zhangdiefu;
    }

    public void setZhenfu(String zhenfu) {
        this.zhenfu = zhenfu;
    }

    public void setZhouzuidijia(String zhouzuidijia) {
        this.zhouzuidijia = zhouzuidijia;
    }

    public void setZhouzuigaojia(String zhouzuigaojia) {
        this.zhouzuigaojia = zhouzuigaojia;
    }

    public void setZuidijia(String zuidijia) {
        this.zuidijia = zuidijia;
    }

    public void setZuigaojia(String zuigaojia) {
        this.zuigaojia = zuigaojia;
    }

    public void setZuoshoujia(String zuoshoujia) {
        this.zuoshoujia = zuoshoujia;
    }
}
