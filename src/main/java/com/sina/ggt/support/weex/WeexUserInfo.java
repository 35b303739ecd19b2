/*
 * Plain holder for user and trading-account fields passed to Weex pages. It has no behavior, and
 * every field is public and starts null or 0. WeexUserModel fills only user, from
 * WeexUtils.fetchBaseUserInfoFromNative, before WeexUtils.createUserInfoString turns the object
 * into a JSON string.
 */
package com.sina.ggt.support.weex;

public class WeexUserInfo {
    public User user;
    public FDUser fdUser;
    public FDTradeAccount fdTradeAccount;
    public String tradeToken;
    public TradeAccountStatus tradeAccountStatus;


    /**
     * uid, status and userType are ints that start at 0; the other fields are Strings.
     */
    public static class User {
        public int uid;
        public String avatar;
        public String nickname;
        public String phone;
        public String weixinId;
        public int status;
        public String gender;
        public String authorization;
        public int userType;
    }

    public static class FDUser {
        public String loginToken;
    }

    /**
     * Mostly Strings; the five int fields start at 0 rather than null.
     */
    public static class FDTradeAccount {
        public String uid;
        public String username;
        public String nickname;
        public String email;
        public String mobile;
        public String imUserId;
        public String imPassword;
        public String advisorId;
        public String avatarURLString;
        public String remotePushId;
        public String accountTypes;
        public String phoneNumberArea;
        public String tradeId;
        public String brokerType;
        public int upgradeStatus;
        public String openAccountURLString;
        public int openAccountStatus;
        public String horceRaceNotice;
        public String idCardRegion;
        public int tradeTokenValid;
        public int hkUserInternationalAccountStatus;
        public int hkLevel;
        public String bmpNotice;
    }

    public static class TradeAccountStatus {
        public String tradeAccount;
        public String cusUid;
        public String status;
        public String openAccountURL;
    }
}
