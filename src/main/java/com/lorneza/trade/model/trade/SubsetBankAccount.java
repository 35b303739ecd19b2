package com.lorneza.trade.model.trade;

import java.util.List;

/**
 * The user's sub-account bank for cash in (/user/bank/subset). bank_account_type "2" means the
 * user has one; ccy_type_list holds the currencies it takes.
 */
public class SubsetBankAccount {
    private String bank_account_type;
    private String full_name;
    private String payee_name;
    private String payee_account;
    private String account_address;
    private String bank_name;
    private String bank_address;
    private String swift_code;
    private String ccy;
    private List<Action> ccy_type_list;

    public String getBank_account_type() {
        return bank_account_type;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getPayee_name() {
        return payee_name;
    }

    public String getPayee_account() {
        return payee_account;
    }

    public String getAccount_address() {
        return account_address;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_address() {
        return bank_address;
    }

    public String getSwift_code() {
        return swift_code;
    }

    public String getCcy() {
        return ccy;
    }

    public List<Action> getCcy_type_list() {
        return ccy_type_list;
    }

    /** A currency of the sub-account: its id and name. */
    public static class Action {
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
