/*
 * Converts the native login user and trade account into WeexUserInfo objects for Weex pages, and
 * turns a loosely typed Map from a stock popup into a Stock. The fetch methods read app-wide
 * singletons (UserHelper, AccountVerify, TradeAccountManager) through NBApplication. The two
 * user-based fetch methods return null when nobody is logged in, so callers must check. The
 * converters behave differently: given null input they return an empty, default-built object
 * rather than null. createUserInfoString then serializes a filled WeexUserInfo to JSON with Gson.
 */
package com.sina.ggt.support.weex;

import android.text.TextUtils;

import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.lorneza.trade.account.TradeAccountManager;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.account.User;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.NBApplication;
import com.sina.ggt.httpprovider.data.FdAccount;
import com.sina.ggt.httpprovider.data.FdToken;
import com.sina.ggt.me.UserHelper;

import java.math.BigDecimal;
import java.util.Map;

@NBSInstrumented
public class WeexUtils {

    /**
     * The login check must come first, because the caller gets null here and not the empty User
     * that fetchWXUserFromNativeUser would build from a null native user.
     */
    public static WeexUserInfo.User fetchBaseUserInfoFromNative() {
        if (!isUserLogin()) {
            return null;
        }
        return fetchWXUserFromNativeUser(fetchNativeUser());
    }

    public static User fetTradeAccountFromNative() {
        return AccountVerify.getInstance(NBApplication.from()).getUser();
    }

    public static WeexUserInfo.TradeAccountStatus fetchAccountStatusFromNative() {
        return null;
    }

    public static String fetchTradeTokenFromNative() {
        return TradeAccountManager.fromContext(NBApplication.from()).getTradeToken();
    }

    public static boolean isUserLogin() {
        return UserHelper.getInstance().isLogin();
    }

    public static com.sina.ggt.httpprovider.data.User fetchNativeUser() {
        return UserHelper.getInstance().getUser();
    }

    /**
     * A null user still yields a new User with every field left at its default, so Weex always
     * receives an object.
     */
    public static WeexUserInfo.User fetchWXUserFromNativeUser(com.sina.ggt.httpprovider.data.User user) {
        WeexUserInfo.User wxUser;
        if (user == null) {
            wxUser = new WeexUserInfo.User();
        } else {
            wxUser = new WeexUserInfo.User();
            wxUser.authorization = user.token;
            wxUser.avatar = user.avatar;
            // A null or empty uid maps to 0, and "12345" parses to 12345. A non-numeric uid makes
            // Integer.parseInt throw NumberFormatException, and that exception leaves this method.
            wxUser.uid = TextUtils.isEmpty(user.uid) ? 0 : Integer.parseInt(user.uid);
            wxUser.weixinId = user.unionId;
            // A missing gender is replaced by the fixed string as written here, so the field is
            // never null.
            wxUser.gender = user.gender == null ? "unkown" : user.gender.getValue();
            wxUser.status = Integer.valueOf(user.status);
            wxUser.phone = user.phone;
            wxUser.userType = user.userType;
        }


        return wxUser;
    }


    /**
     * A null token gives an FDUser whose loginToken stays unset.
     */
    public static WeexUserInfo.FDUser fetchWXFDUserFromNativeFdToken(FdToken fdToken) {
        WeexUserInfo.FDUser fdUser;
        if (fdToken == null) {
            fdUser = new WeexUserInfo.FDUser();
        } else {
            fdUser = new WeexUserInfo.FDUser();
            fdUser.loginToken = fdToken.token;
        }


        return fdUser;
    }


    /**
     * A null account gives a TradeAccountStatus with all four copied fields left at their
     * defaults.
     */
    public static WeexUserInfo.TradeAccountStatus fetchTradeAccountFromNativeFdAccount(FdAccount account) {
        WeexUserInfo.TradeAccountStatus tradeAccountStatus;
        if (account == null) {
            tradeAccountStatus = new WeexUserInfo.TradeAccountStatus();
        } else {
            tradeAccountStatus = new WeexUserInfo.TradeAccountStatus();
            tradeAccountStatus.tradeAccount = account.tradeAccount;
            tradeAccountStatus.status = account.status;
            tradeAccountStatus.cusUid = account.cusUid;
            tradeAccountStatus.openAccountURL = account.openAccountURL;
        }


        return tradeAccountStatus;
    }

    /**
     * Every trade-user getter is read only in the non-null branch. A null trade user returns an
     * empty FDTradeAccount.
     */
    public static WeexUserInfo.FDTradeAccount fetchFDTradeAccountFromNativeTradeAccount(User tradeUser) {
        WeexUserInfo.FDTradeAccount fdTradeAccount;
        if (tradeUser == null) {
            fdTradeAccount = new WeexUserInfo.FDTradeAccount();
        } else {
            fdTradeAccount = new WeexUserInfo.FDTradeAccount();
            // Only an exact "FDHongKong" broker maps to "hk". Any other value, null included,
            // becomes "international".
            fdTradeAccount.brokerType = TextUtils.equals(tradeUser.getBroker(), "FDHongKong") ? "hk" : "international";
            // A region of exactly "0" means "hk". Anything else, including null or "1", becomes
            // "cn".
            fdTradeAccount.idCardRegion = TextUtils.equals(tradeUser.getUser_region(), "0") ? "hk" : "cn";
            fdTradeAccount.uid = tradeUser.getUid();
            fdTradeAccount.username = tradeUser.getFull_name();
            fdTradeAccount.email = tradeUser.getEmail();
            fdTradeAccount.tradeId = tradeUser.getTrade_account();
            fdTradeAccount.nickname = tradeUser.getNickname();
            fdTradeAccount.hkLevel = Integer.valueOf(tradeUser.getLevel());
            fdTradeAccount.bmpNotice = tradeUser.getNotice();
            fdTradeAccount.phoneNumberArea = tradeUser.getPhone_number_area();
            fdTradeAccount.accountTypes = tradeUser.getAccount_type();
            fdTradeAccount.avatarURLString = tradeUser.getHead_portrait();
            fdTradeAccount.remotePushId = tradeUser.getPush_id();
            fdTradeAccount.openAccountURLString = tradeUser.getOpen_account_url();
            fdTradeAccount.mobile = tradeUser.getMobile();
            // A null or empty trade_login becomes 0, and "1" becomes 1. A non-numeric value throws
            // NumberFormatException from Integer.valueOf.
            fdTradeAccount.tradeTokenValid = TextUtils.isEmpty(tradeUser.getTrade_login()) ? 0 : Integer.valueOf(tradeUser.getTrade_login()).intValue();
            fdTradeAccount.openAccountStatus = tradeUser.getProcess();
            fdTradeAccount.hkUserInternationalAccountStatus = tradeUser.getRelated_process();
            fdTradeAccount.horceRaceNotice = tradeUser.getBmp_notice();
            fdTradeAccount.imUserId = tradeUser.getIm_uid();
            fdTradeAccount.imPassword = tradeUser.getIm_pwd();
            fdTradeAccount.advisorId = tradeUser.getAdviser_id();
            // The upgrade status defaults to 0 when empty. Otherwise it is parsed the same way as
            // trade_login, so "2" gives 2, and non-numeric text throws.
            int result = 0;
            if (!TextUtils.isEmpty(tradeUser.getUpgrade_status())) {
                result = Integer.valueOf(tradeUser.getUpgrade_status()).intValue();
            }
            fdTradeAccount.upgradeStatus = result;
        }
        return fdTradeAccount;
    }

    public static WeexUserInfo.FDUser fetchFdUserFromNative() {
        return null;
    }

    /**
     * The gate is the app-level login in UserHelper, not any trade-login state. A logged-in user
     * without a trade account still reaches the converter, which turns a null User into an empty
     * FDTradeAccount.
     */
    public static WeexUserInfo.FDTradeAccount fetchFdTradeAccountFromNative() {
        if (!isUserLogin()) {
            return null;
        }
        return fetchFDTradeAccountFromNativeTradeAccount(fetTradeAccountFromNative());
    }

    /**
     * A new Gson is built on each call.
     */
    public static String createUserInfoString(WeexUserInfo userInfo) {
        Gson gson = new Gson();
        // gson is a Gson instance, so the instanceof test holds and serialization goes through
        // NBSGsonInstrumentation.toJson.
        return !(gson instanceof Gson) ? gson.toJson(userInfo) : NBSGsonInstrumentation.toJson(gson, userInfo);
    }


    //start 个股弹窗
    public static Stock mapChange2Stock(Map map) {
        // A null or empty map gives a default Stock. Otherwise each helper copies one key only
        // when its value has the expected type, and every other field keeps its default.
        Stock stock;
        if (map == null || map.size() == 0) {
            stock = new Stock();
        } else {
            stock = new Stock();
            // The map's "code" key fills stock.symbol, not a field named code.
            checkForCodeParam(map, stock);
            checkForNameParam(map, stock);
            checkForEiParam(map, stock);
            checkForExchageParam(map, stock);
            checkForMarketParam(map, stock);
            checkForTopParam(map, stock);
        }
        return stock;
    }

    /**
     * isTop is taken only from a Boolean value, so a string "true" is ignored and the default is
     * kept.
     */
    private static void checkForTopParam(Map map, Stock stock) {
        Object topParam = map.get("isTop");
        if (topParam != null && topParam instanceof Boolean) {
            stock.isTop = (Boolean) topParam;
        }
    }

    private static void checkForMarketParam(Map map, Stock stock) {
        Object marketParam = map.get("market");
        // A non-String value, such as a number, is skipped rather than converted.
        if (marketParam != null && marketParam instanceof String) {
            stock.market = (String) marketParam;
        }
    }

    private static void checkForExchageParam(Map map, Stock stock) {
        Object exchangeParam = map.get("exchange");
        if (exchangeParam != null && exchangeParam instanceof String) {
            stock.exchange = (String) exchangeParam;
        }
    }

    private static void checkForEiParam(Map map, Stock stock) {
        Object eiParam = map.get("ei");
        if (eiParam != null && eiParam instanceof String) {
            stock.ei = (String) eiParam;
        }
    }

    private static void checkForNameParam(Map map, Stock stock) {
        Object nameParam = map.get("name");
        if (nameParam != null && nameParam instanceof String) {
            stock.name = (String) nameParam;
        }
    }

    private static void checkForCodeParam(Map map, Stock stock) {
        Object codeParam = map.get("code");
        if (codeParam != null && codeParam instanceof String) {
            stock.symbol = (String) codeParam;
        }
    }

    private static void checkForLastPrice(Map map, Stock stock) {
        Object codeParam = map.get("lastPrice");
        if (codeParam != null) {
            stock.dynaQuotation = new DynaQuotation();

            if (codeParam instanceof Double) {
                stock.dynaQuotation.lastPrice = (double) codeParam;
            } else if (codeParam instanceof Float) {
                stock.dynaQuotation.lastPrice = (float) codeParam;

            } else if (codeParam instanceof Integer) {
                stock.dynaQuotation.lastPrice = (int) codeParam;
            } else if (codeParam instanceof BigDecimal) {
                stock.dynaQuotation.lastPrice = Double.valueOf(codeParam.toString());
            }


        }
    }

    /**
     * Builds a stock from the map and marks it as coming from Sina when its ei or exchange is missing.
     */
    public static Stock mapChange2StockCheckForHSGT(Map map) {
        // A key counts as missing here if it was absent from the map or held a non-String value.
        // For example, {"code":"600000","ei":"x"} with no "exchange" key leaves exchange null, so
        // isFromSina becomes true.
        Stock stock = mapChange2Stock(map);
        stock.isFromSina = stock.ei == null || stock.exchange == null;
        return stock;
    }
    //end 个股弹窗

}
