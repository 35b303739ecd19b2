/*
 * Holds one receiving account for deposits as private parsed fields with getters. It keeps
 * separate US and Hong Kong bank numbers, and lists the currencies and deposit modes it accepts as
 * id and name pairs.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 入金收款账户
 */
public class CashIn {
    private String account;
    private String bank;
    private String bank_code;
    private String address;
    private String us_bank_no;
    private String hk_bank_no;
    private String username;
    private List<Item> ccy_type;
    private List<Item> mode;
    /**
     * selected is the only field with a setter, so it is the one value the app can change after
     * parsing.
     */
    private boolean selected;

    public String getAccount() {
        return account;
    }

    public String getBank() {
        return bank;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getAddress() {
        return address;
    }

    public String getUs_bank_no() {
        return us_bank_no;
    }

    public String getHk_bank_no() {
        return hk_bank_no;
    }

    public String getUsername() {
        return username;
    }

    public List<Item> getCcy_type() {
        return ccy_type;
    }

    public List<Item> getMode() {
        return mode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 可选的币种或入金方式
     */
    public static class Item {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

}
