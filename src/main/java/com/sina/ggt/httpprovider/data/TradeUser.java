package com.sina.ggt.httpprovider.data;

/**
 * 交易账户用户信息
 */
public class TradeUser {
    private String uid;
    private String trade_account;
    private String mobile;
    private String phone_number_area;
    private String email;
    private String broker;
    private int process;
    private int set_trade_pwd;
    /** 1: trading needs the second (SMS or identity card) step */
    private int second_auth;
    /** Saxo login state set by the trade web page: 0 needs login, 1 logged in */
    private int saxo_login;
    private String saxo_login_url;
    /** Account type; "C" is a cash account */
    private String account_type;
    /** Derivative risk notice: "2" once the user has accepted it */
    private String risk_level;
    /** Account upgrade: "1" may upgrade, "2" upgrade under review */
    private String upgrade_status;

    public String getUid() {
        return uid;
    }

    public String getTrade_account() {
        return trade_account;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone_number_area() {
        return phone_number_area;
    }

    public String getEmail() {
        return email;
    }

    public String getBroker() {
        return broker;
    }

    public int getProcess() {
        return process;
    }

    public int getSecond_auth() {
        return second_auth;
    }

    public int getSaxo_login() {
        return saxo_login;
    }

    public void setSaxo_login(int saxo_login) {
        this.saxo_login = saxo_login;
    }

    public String getSaxo_login_url() {
        return saxo_login_url;
    }

    public String getUpgrade_status() {
        return upgrade_status;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getRisk_level() {
        return risk_level;
    }

    public void setRisk_level(String risk_level) {
        this.risk_level = risk_level;
    }

    public int getSet_trade_pwd() {
        return set_trade_pwd;
    }

    public void setSet_trade_pwd(int set_trade_pwd) {
        this.set_trade_pwd = set_trade_pwd;
    }

    /**
     * An account of the Hong Kong broker; any other or no broker is not.
     */
    public boolean isHKAccount() {
        return "FDHongKong".equals(broker);
    }

}
