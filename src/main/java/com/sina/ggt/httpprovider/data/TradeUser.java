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
