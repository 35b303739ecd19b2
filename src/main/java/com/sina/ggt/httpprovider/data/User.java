/*
 * Logged-in user as Gson reads it, with a nested attachment, a list of trade accounts and a gender
 * enum mapped from lowercase strings.
 */
package com.sina.ggt.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 登录用户
 */
public class User {
    public String uid;
    public String username;
    public String nickname;
    public String phone;
    public String token;
    public String avatar;
    public String headImage;
    public String unionid;
    /**
     * Gson matches field names case-sensitively, so unionid and unionId are filled from two
     * distinct keys.
     */
    public String unionId;
    public Gender gender;
    public String status;
    public int userType;
    public int permission;
    public boolean hasRecognise;
    public boolean hasRiskAssessment;
    public String brokerCode;
    public String roomToken;
    public String channelId;
    public Attachment attachment;
    /**
     * Null when the response has no tradeAccount array.
     */
    public List<TradeAccount> tradeAccount;

    public enum Gender {
        /**
         * SerializedName makes Gson read and write "male" and "female" instead of the constant
         * names; any other string leaves gender null.
         */
        @SerializedName("male")
        MALE("male"),
        @SerializedName("female")
        FEMALE("female");

        private final String value;

        Gender(String value) {
            this.value = value;
        }

        /**
         * Returns the same lowercase string Gson writes for the constant, e.g. FEMALE gives
         * "female".
         */
        public String getValue() {
            return value;
        }
    }

    public static class Attachment {
        public String authorCode;
    }

    /**
     * 用户的交易账户
     */
    public static class TradeAccount {
        public String openMarket;
        public int accountType;
        public String tradeAccount;
        public String status;
    }
}
