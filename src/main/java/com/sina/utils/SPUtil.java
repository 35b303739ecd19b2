/*
 * Wraps one app-private SharedPreferences file behind a process-wide singleton with typed get and
 * put helpers. init(Context) must run first. Until it does, every typed getter returns its default
 * (false, 0, 0L or null when none is given), every put is skipped, and both remove methods return
 * false. Each put reuses the editor created in init and commits at once, so the value is written
 * by the time the call returns; the remove methods open a fresh editor instead. KEYS holds key
 * names for callers to pass in.
 */
package com.sina.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class SPUtil {
    public static final String TAG = SPUtil.class.getSimpleName();

    /**
     * Null until init; getSharedPreferences hands this field out directly, so it returns null
     * before init.
     */
    private SharedPreferences spf;
    /**
     * Created once in init and shared by all put methods; each put stages one value and commits
     * it, so nothing stays pending between calls.
     */
    private SharedPreferences.Editor editor;
    /**
     * Guards every typed read and write; set only at the end of init, after spf and editor exist.
     */
    private boolean isInit = false;

    private SPUtil() {
    }

    /**
     * The holder class is initialized on the first call, so the instance is built lazily, and the
     * JVM's class-initialization locking yields a single instance across threads.
     */
    public static SPUtil getInstance() {
        return InstanceHolder.holder;
    }

    /**
     * A missing key and an uninitialized store both yield false, so callers cannot tell the two
     * apart.
     */
    public boolean getBoolean(String key) {
        return isInit ? spf.getBoolean(key, false) : false;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return isInit ? spf.getBoolean(key, defaultValue) : defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        return isInit ? spf.getFloat(key, defaultValue) : defaultValue;
    }

    public int getInt(String key) {
        return isInit ? spf.getInt(key, 0) : 0;
    }

    public int getInt(String key, int defaultValue) {
        return isInit ? spf.getInt(key, defaultValue) : defaultValue;
    }

    public long getLong(String key) {
        return isInit ? spf.getLong(key, 0L) : 0L;
    }

    public long getLong(String key, long defaultValue) {
        return isInit ? spf.getLong(key, defaultValue) : defaultValue;
    }

    public SharedPreferences getSharedPreferences() {
        return spf;
    }

    public String getString(String key) {
        // Returns null both when the key is absent and before init.
        return isInit ? spf.getString(key, null) : null;
    }

    public String getString(String key, String defaultValue) {
        return isInit ? spf.getString(key, defaultValue) : defaultValue;
    }

    /**
     * Calling this again replaces both the preferences and the shared editor; MODE_PRIVATE
     * restricts the file to this app.
     */
    public void init(Context context) {
        spf = context.getSharedPreferences("mentor_sp", Context.MODE_PRIVATE);
        editor = spf.edit();
        isInit = true;
    }

    public void putBoolean(String key, boolean value) {
        if (isInit) {
            editor.putBoolean(key, value);
            // commit writes synchronously on the calling thread; its boolean result is not passed
            // back to the caller.
            editor.commit();
        }
    }

    public void putFloat(String key, float value) {
        if (isInit) {
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    public void putInt(String key, int value) {
        if (isInit) {
            editor.putInt(key, value);
            editor.commit();
        }

    }

    public void putLong(String key, long value) {
        if (isInit) {
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public void putString(String key, String value) {
        if (isInit) {
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Uses a local editor rather than the shared one; returns true whenever the store is
     * initialized, whether or not the key existed or the commit succeeded.
     */
    public boolean remove(String key) {
        if (!isInit) return false;
        SharedPreferences.Editor editor = spf.edit();
        editor.remove(key).commit();
        return true;
    }

    /**
     * Stages every key on one editor and commits once, so all removals land in a single write; an
     * empty list still commits and returns true, and a null list throws NullPointerException in
     * the loop.
     */
    public boolean remove(List<String> list) {
        if (!isInit) return false;
        SharedPreferences.Editor editor = spf.edit();
        for (String aList : list) {
            editor.remove(aList);
        }
        editor.commit();
        return true;
    }

    /**
     * Key names for callers; the store itself accepts any key, not only these.
     */
    public interface KEYS {
        String KEY_ACCESS_TOKEN = "access_token";
        String KEY_FACEURL = "faceurl";
        String KEY_UID = "uid";
        String KEY_USERNAME = "userName";
        String KEY_NICKNAME = "nickname";
        String KEY_EMAIL = "email";
        String KEY_TRADE_FD_ACCOUNT = "tradeFDAccount";
        String KEY_USER_INFO = "userInfo";
        String KEY_LOGIN_EMAIL = "login_email";
        String MOBILE_IMEI = "imei";
        String KEY_UPDATE_VERSION = "ignore_version";//忽略的版本
        String STOCK_STATE = "stockstate";
        String KEY_UNREGIS_EMAIL = "unregis_email";

        String KEY_TRADE_ACCOUNT_TYPE = "key_trade_account_type";//交易账户类型
        String KEY_TRADE_ACCOUNT_UPGRADE_STATUS = "trade_account_upgrade_status";
        String KEY_TRADE_EXPIRE_TIME = "key_trade_expire_time";
        String KEY_ACCOUNT_OPEN_STATE = "open_state";//开户状态
        String KEY_ACCOUNT_OPEN_STEP = "open_step";//开户步骤

        String GREEN_RISE_RED_DOWN = "colorstate";//绿涨红跌设置
        String EMAILBIND_VERFICATION_URL = "bindemail_verifiurl";//邮箱绑定验证链接
        String EMAILBIND_VERFICATION_TOKEN = "bindemail_verifitoken";//邮箱绑定验证token
        String VERFICATION_URL  = "verfication_url";//通用验证链接
        String VERFICSTON_TOKEN = "verificationtoken";//通用验证token
        String KEY_SAVEDEBUG = "change_host";
        String HK_COMPETITION_URL = "hk_competition_url";
        String SELF_SELECT_REMOTE_VERSION = "self_select_remote_version";//自选股版本
        String PUSH_NEWS_SOURCE = "source";
        String KEY_VERSION_CODE_NUM = "version_code_num";//版本号
        String KEY_PUSHUID = "pushuid";
        String KEY_GGTTOKEN = "ggtToken";
        String KEY_TRADETOKEN = "tradeToken";
        String SHOWPERMISSION = "showPermission";
    }

    /**
     * Not loaded until getInstance first reads holder.
     */
    private static class InstanceHolder {
        public static final SPUtil holder = new SPUtil();
    }
}
