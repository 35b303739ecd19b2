/*
 * Keeps the signed-in user's profile, the per-stock permission list and IP data in one lazily
 * created shared instance. Each is cached in a field and persisted as JSON in one private
 * SharedPreferences file, so it survives restarts. The user, permission-list and IP getters load
 * from that file on first use and fall back to an empty object, so they never return null. Static
 * sync methods fetch fresh data over the network and handle the response on the main thread, store
 * it through the save methods and post change events on the default EventBus. The class also
 * checks bitmask feature permissions, validates trade-password formats, registers the push client
 * id and wipes all of this state on logout.
 */
package com.sina.ggt.me;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nortevio.logutil.LogUtil;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.util.TradeConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.eventbus.FdUserInfoEvent;
import com.sina.ggt.eventbus.StockPermissionEvent;
import com.sina.ggt.eventbus.UserInfoUpdateEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.IpResult;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockPermission;
import com.sina.ggt.httpprovider.data.TradeUser;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.fdzq.TradeHelper;
import com.sina.ggt.utils.OnlineConfigUtils;
import com.sina.ggt.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class UserHelper {
    /**
     * All persisted state lives in this one preferences file, under the separate keys below.
     */
    private static final String SP_FILE = "UserHelper";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_STOCK_PERMISSIONS = "key_stock_permissions";
    private static final String KEY_IP_INFO = "ip_info";
    private static final String KEY_FIRST_LOGIN_TRADE = "key_first_login_trade";

    /**
     * Each permission flag is a distinct bit (values 1, 2, 4 and 8), so flags can be ORed together
     * and tested by hasPermission against a combined mask.
     */
    public static final int PERMISSION_DKXG_FILTER = 1 << 1;
    public static final int PERMISSION_RGTJ_FILTER = 1 << 0;
    public static final int PERMISSION_LHXG = 1 << 2;
    public static final int PERMISSION_AI_EXAMINE = 1 << 3;     //AI诊股


    /**
     * Receives exactly one callback per syncUserInfo call: true only when the server returned code
     * 1 with user data, false otherwise.
     */
    public interface SyncUserInfoListener {
        void onGetSyncResult(boolean success);
    }

    private static final String TAG = "UserHelper";

    public @interface Permission {
    }

    /**
     * Labels for kinds of user behaviour, kept as string constants in the interface.
     */
    public interface UserBehavior {
        String say = "发言行为";
        String optional = "自选行为";
        String follow = "关注行为";
        String sign = "签到行为";
        String official = "公众号回复";

        String examine = "诊股行为";

        //开户
        String account = "开户行为";
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile UserHelper userHelper;

    /**
     * In-memory copy of the user; null until getUser loads it, so methods that read this field
     * directly see no user before that first load.
     */
    private User user;

    private List<StockPermission> stockPermissions;

    private IpResult.IpData ipData;

    private String bottomTag = "home";

    private String openUrl = null;

    private String fdToken = "";

    private boolean isNeedUpdate = false;

    private boolean isNeedTradeLogin = true;

    /**
     * Falls back to an empty string when the username is null or empty, so callers can append it
     * to requests without a null check.
     */
    public String getUserId() {
        return TextUtils.isEmpty(getUser().username) ? "" : getUser().username;
    }

    public boolean isNeedTradeLogin() {
        return !isNeedTradeLogin;
    }

    public void setNeedTradeLogin(boolean needTradeLogin) {
        isNeedTradeLogin = needTradeLogin;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        isNeedUpdate = needUpdate;
    }

    public String getFdToken() {
        return fdToken;
    }

    public void setFdToken(String fdToken) {
        this.fdToken = fdToken;
    }

    /**
     * Logged in means a non-empty token; because getUser never returns null, this also works on a
     * fresh install.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 判断用户是不是绑定了手机
     */
    public boolean isBindPhone() {
        // Reads the field rather than getUser, so it returns false until the user has been loaded
        // or saved.
        return user != null && user.phone != null && !TextUtils.isEmpty(user.phone);
    }

    /**
     * 用户是否激活
     */
    public boolean isActive() {
        // A user counts as active at userType 4 or above; types 0 to 3 are inactive. Like
        // isBindPhone, it returns false before the user is loaded.
        return user != null && user.userType >= 4;
    }

    /**
     * 获取理财师code
     */
    public String getTeacherCode() {
        return user != null && user.attachment != null ?
                user.attachment.authorCode : null;
    }

    public String getBottomTag() {
        return bottomTag;
    }

    public void setBottomTag(String bottomTag) {
        this.bottomTag = bottomTag;
    }

    //是否同时做了风险测评和适当性匹配
    public boolean isRecogniseAndRisk() {
        return getUser().hasRecognise && getUser().hasRiskAssessment;
    }

    //判断是否已经开户
    public boolean hasOpenAccount() {
        // True only when the trade account list is present and non-empty; a null list counts as no
        // account.
        return !(getUser().tradeAccount == null || getUser().tradeAccount.isEmpty());
    }

    //是否第一次登录交易
    public boolean isFirstLoginTrade() {
        // Defaults to true when the key has never been written, so a fresh install reports a first
        // login.
        SharedPreferences sp = NBApplication.from().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        boolean isFirst = sp.getBoolean(KEY_FIRST_LOGIN_TRADE, true);
        return isFirst;
    }

    //设置第一次登录交易
    public void setFirstLoginTrade(boolean isFirst) {
        SharedPreferences sp = NBApplication.from().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(KEY_FIRST_LOGIN_TRADE, isFirst);
        ed.apply();
        ed.commit();
    }

    private UserHelper() {
    }

    /**
     * Double-checked locking: the unsynchronised first check avoids taking the lock on every call,
     * and the second check inside the lock stops two threads from both creating an instance.
     */
    public static UserHelper getInstance() {
        if (userHelper == null) {
            synchronized (UserHelper.class) {
                if (userHelper == null) {
                    userHelper = new UserHelper();
                }
            }
        }

        return userHelper;
    }

    public int getUserType() {
        // Reads the field directly, so it returns 0 until getUser has loaded the stored user.
        return user == null ? 0 : user.userType;
    }

    /**
     * Loads in three steps: the cached field, then the stored JSON, then a new empty User. The
     * empty User is also cached, so later calls return the same object and never null.
     */
    public User getUser() {
        if (user == null) {
            SharedPreferences sp = NBApplication.from().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
            String json = sp.getString(KEY_USER_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = GsonFactory.get();
                user = NBSGsonInstrumentation.fromJson(gson, json, User.class);
            }
        }
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public List<StockPermission> getStockPermissions() {
        if (stockPermissions == null) {
            SharedPreferences sp = NBApplication.from().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
            String json = sp.getString(KEY_STOCK_PERMISSIONS, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = GsonFactory.get();
                // A TypeToken is needed because a plain List class would lose the element type,
                // and Gson could not build StockPermission items.
                stockPermissions = NBSGsonInstrumentation.fromJson(gson, json, new TypeToken<List<StockPermission>>() {
                }.getType());
            }
        }
        if (stockPermissions == null) {
            stockPermissions = new ArrayList<>();
        }
        return stockPermissions;
    }

    /**
     * 同步个股权限列表
     */
    public static void syncStockPermission(boolean postEvent) {
        if (getInstance().isLogin()) {
            HttpApiFactory.getGGTUserApi().getStockPermission(getInstance().getUserId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<Result<List<StockPermission>>>() {
                        @Override
                        public void onNext(Result<List<StockPermission>> listResult) {
                            if (listResult.isSuccess()) {
                                getInstance().saveStockPermissions(listResult.data);
                                if (postEvent) {
                                    EventBus.getDefault().post(new StockPermissionEvent());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Updates memory first and then the file. A null list is not written, so the field becomes
     * null and the next getStockPermissions reloads the previously stored JSON.
     */
    private void saveStockPermissions(List<StockPermission> data) {
        stockPermissions = data;
        saveStockPermissionsInfo(data);
    }

    private void saveStockPermissionsInfo(List<StockPermission> data) {
        if (data != null) {
            SharedPreferences sp = NBApplication.from().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            Gson gson = GsonFactory.get();
            String json = NBSGsonInstrumentation.toJson(gson, data);
            ed.putString(KEY_STOCK_PERMISSIONS, json);
            ed.commit();
        }
    }

    /**
     * A user with a token but userType 0 is promoted to type 1, so a token holder is never
     * reported as type 0. The login state is captured before the swap, so UserInfoUpdateEvent
     * fires only on a logged-out to logged-in change, not on later refreshes. A null user clears
     * the field but is not written to the file.
     */
    public void saveUser(User user) {
        boolean extraLogin = isLogin();
        if (user != null && !TextUtils.isEmpty(user.token) && user.userType == 0) {
            user.userType = 1;
        }
        this.user = user;
        saveUserInfo(user);
        if (user != null) {
            saveSensorProfile(user);
        }
        if (!extraLogin && isLogin()) {
            EventBus.getDefault().post(new UserInfoUpdateEvent(user));
        }
    }

    /**
     * 神策用户属性补充
     */
    private void saveSensorProfile(User user) {
        // A separate Gson serialises only @Expose fields and writes Boolean values as "1" or "0"
        // for the analytics profile; for example, a true flag is sent as "1".
        NBApplication application = NBApplication.from();
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(Boolean.class, new JsonSerializer<Boolean>() {
                    @Override
                    public JsonElement serialize(Boolean src, Type typeOfSrc,
                                                 JsonSerializationContext context) {
                        return new JsonPrimitive(src ? "1" : "0");
                    }
                }).create();
        String userProfileInfo = NBSGsonInstrumentation.toJson(gson, user);
        SensorsDataHelper.profileSet(application, userProfileInfo);
    }

    public String getToken() {
        // getUser never returns null, so this always returns the user's token field, which may
        // itself be null or empty.
        return getUser() != null ? getUser().token : "";
    }

    public String getFakeToken() {
        return "65043abc91149a404477116efe1f14ae08y";
    }

    private void saveUserInfo(User data) {
        if (data != null) {
            SharedPreferences sp = NBApplication.from().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            Gson gson = GsonFactory.get();
            String json = NBSGsonInstrumentation.toJson(gson, data);
            ed.putString(KEY_USER_INFO, json);
            ed.commit();
        }
    }

    /**
     * 检查是否已经支付
     */
    @Deprecated
    public boolean isUserPaid() {
        return OnlineConfigUtils.isGuestHasPermission(NBApplication.from())
                || (paidFee() && getUser().hasRiskAssessment && getUser().hasRecognise);
    }

    @Deprecated
    public boolean paidFee() {
        return true;
    }

    /**
     * 获取开户地址
     */
    public String getOpenUrl() {
        // The username is appended only to a set URL and only when non-empty. For example, an open
        // URL of "/open" with username "u1" gives "/open?username=u1"; an unset URL stays unset.
        return TextUtils.isEmpty(openUrl) || getUser() == null || TextUtils.isEmpty(getUser().username) ? openUrl : openUrl + "?username=" + getUser().username;
    }

    public void setOpenUrl(String url) {
        this.openUrl = url;
    }

    /**
     * 退出登录时候清除数据
     */
    public void clearUserData() {
        // The order matters: the user is reset before bindClientId runs, so the push registration
        // is sent with the cleared user's token and type rather than the old session's.
        user = new User();
        stockPermissions = new ArrayList<>();
        saveUserInfo(user);
        // Writes the empty list, which overwrites the stored permissions so they are not reloaded
        // on the next start.
        saveStockPermissions(stockPermissions);
        bindClientId();
        TradeHelper.getInstance().clear();
        TradeAccountManager.getInstance().logout();
        TradeAccountManager.getInstance().clearFdToken();
        saveSensorProfile(user);
        SensorsDataHelper.logout(NBApplication.from());
    }

    /**
     * The token is sent to fetch the latest profile. If the response has no token, the current one
     * is copied in before saving, so a refresh never logs the user out. When logged out, the
     * listener is called at once with false and no request is made.
     */
    public static void syncUserInfo(final SyncUserInfoListener listener) {
        if (getInstance().isLogin()) {
            HttpApiFactory.getGGTUserInfoApi().tokenGetInfo(getInstance().getToken(), TradeConstants.getTimeout())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<GGTLoginResult>() {
                        @Override
                        public void onNext(GGTLoginResult data) {
                            boolean success = false;
                            if (data.code == 1 && data.data != null) {
                                if (TextUtils.isEmpty(data.data.token) && UserHelper.getInstance().getUser() != null) {
                                    data.data.token = UserHelper.getInstance().getUser().token;
                                }
                                getInstance().saveUser(data.data);
                                success = true;
                            }
                            if (listener != null) {
                                listener.onGetSyncResult(success);
                            }
                        }

                        @Override
                        public void onError(NBException e) {
                            // The superclass error handling runs first; the listener then gets
                            // false so its caller is never left waiting.
                            super.onError(e);
                            if (listener != null) {
                                listener.onGetSyncResult(false);
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onGetSyncResult(false);
            }
        }
    }

    /**
     * Registers only when the push SDK has already assigned a client id; an empty id skips the
     * request.
     */
    public static void bindClientId() {
        String clientId = PushManager.getInstance().getClientid(NBApplication.from());
        if (!TextUtils.isEmpty(clientId)) {
            savePushToken(NBApplication.from(), clientId);
        }
    }

    /**
     * 保存推送token
     */

    public static void savePushToken(Context context, String puchtoken) {
        // The user type is sent as a decimal string, for example userType 4 becomes "4". The
        // result is only logged and never retried.
        User user = getInstance().getUser();
        String usertype = user == null ? "0" : user.userType + "";
        HttpApiFactory.getPushApi()
                .savePushToken(Utils.getUUID(context), getInstance().getToken(), usertype, puchtoken, "com.sina.ggt", "300", "6.9.8")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<String>>() {
                    @Override
                    public void onNext(Result<String> stringResult) {
                        LogUtil.log(TAG, "result" + stringResult);
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        LogUtil.log(TAG, "err" + e.getErrorMsg());
                    }
                });
    }

    /**
     * 验证是否为8位纯数字
     */
    public boolean checkTradePassword4FDGJ(String password) {
        // A null password makes matcher throw, and the catch turns that into false. For example,
        // "12345678" passes, while "1234567" and "1234567a" fail.
        boolean isValidPassword = true;
        final Pattern regExpression = Pattern.compile("^[0-9]{8}$");
        try {
            final Matcher matcher = regExpression.matcher(password);
            isValidPassword = matcher.matches();
        } catch (final Exception e) {
            isValidPassword = false;
        }
        return isValidPassword;
    }

    /**
     * 验证是否为8到15位数字字母
     */
    public boolean checkTradePassword4FDHK(String password) {
        boolean isValidPassword = true;
        // Accepts 8 to 15 ASCII letters or digits; "abc12345" passes, while "abc1234" (7
        // characters) and "abc_12345" (contains an underscore) fail. Null is rejected through the
        // catch.
        final Pattern regExpression = Pattern.compile("^[0-9A-Za-z]{8,15}$");
        try {
            final Matcher matcher = regExpression.matcher(password);
            isValidPassword = matcher.matches();
        } catch (final Exception e) {
            isValidPassword = false;
        }
        return isValidPassword;
    }

    /**
     * 验证是否为8位纯数字
     */
    public boolean checkTradePassword4IBOrSaxo(String password) {
        boolean isValidPassword = true;
        // Uses the same rule as checkTradePassword4FDGJ: exactly eight ASCII digits, and null
        // gives false.
        final Pattern regExpression = Pattern.compile("^[0-9]{8}$");
        try {
            final Matcher matcher = regExpression.matcher(password);
            isValidPassword = matcher.matches();
        } catch (final Exception e) {
            isValidPassword = false;
        }
        return isValidPassword;
    }

    /**
     * True when a token is present and the user has at least one trade account.
     */
    public boolean isLevel2() {
        return (getInstance().getUser() != null)
                && !TextUtils.isEmpty(getInstance().getToken())
                && getInstance().getUser().tradeAccount != null
                && getInstance().getUser().tradeAccount.size() > 0;

    }

    private boolean isGGTLevel2() {
        List<StockPermission> stockPermissionList = getStockPermissions();
        for (StockPermission stockPermission : stockPermissionList) {
            // Matches the type without regard to case, so "lv_two" also counts.
            if ("LV_TWO".equalsIgnoreCase(stockPermission.type)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 根据权限的类型判断是否有权限
     */
    public boolean hasPermission(@Permission int permissionType) {
        boolean isOpen = true; //当前的权限
        if (OnlineConfigUtils.getOnlinePermission(NBApplication.from()) > 0) {
            //线上权限大于0时认为线上配置了权限，直接按线上权限判断
            isOpen = ((OnlineConfigUtils.getOnlinePermission(NBApplication.from()) | permissionType) == OnlineConfigUtils.getOnlinePermission(NBApplication.from()));
        } else if (!isLogin()) {
            //如果没有登录就认为没有任何权限
            isOpen = false;
        } else {
            // The same subset test, applied to the user's own permission bits.
            isOpen = ((getUser().permission | permissionType) == getUser().permission);

        }
        return isOpen;
    }

    /**
     * 同步交易账户的用户信息
     */
    public void syncFdUserInfo(Activity activity) {
        // This does nothing when logged out or before the FD login token (a login's own re-login
        // fetches it). Any exception thrown while starting the fetch is swallowed.
        if (getInstance().isLogin() && !TextUtils.isEmpty(TradeAccountManager.getInstance().getFdToken())) {
            try {
                // Only onSuccess and onNeedLogin act: the event is posted only when the trade
                // account manager holds a user, and a required login opens the trade login screen
                // from the given activity.
                TradeAccountManager.getInstance().fetchTradeInfo(new TradeAccountManager.TradeCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (TradeAccountManager.getInstance().getUser() != null) {
                            EventBus.getDefault().post(new FdUserInfoEvent(TradeAccountManager.getInstance().getUser()));
                        }
                    }


                    @Override
                    public void onNeedLogin() {
                        TradeNavigation.openLoginActivity(activity);
                    }

                    @Override
                    public void onError() {
                    }
                });

            } catch (Exception e) {

            }

        }
    }

    /**
     * Delegates to the trade account manager, so the value reflects its most recent fetch and may
     * be null.
     */
    public TradeUser getFdUser() {
        return TradeAccountManager.getInstance().getUser();
    }

    public void syncIpInfo() {
    }

    /**
     * Caches the value and writes it as JSON only when it is non-null; a null value is cached as
     * null without touching the file.
     */
    private void saveIpdata(IpResult.IpData data) {
        ipData = data;
        if (ipData != null) {
            SharedPreferences sp = NBApplication.from().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            Gson gson = GsonFactory.get();
            String json = NBSGsonInstrumentation.toJson(gson, ipData);
            ed.putString(KEY_IP_INFO, json);
            ed.commit();
        }
    }

    public IpResult.IpData getIpData() {
        // Uses the same three-step fallback as getUser, so the result is never null.
        if (ipData == null) {
            SharedPreferences sp = NBApplication.from().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
            String json = sp.getString(KEY_IP_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = GsonFactory.get();
                ipData = NBSGsonInstrumentation.fromJson(gson, json, IpResult.IpData.class);
            }
        }
        if (ipData == null) {
            ipData = new IpResult.IpData();
        }
        return ipData;
    }
}
