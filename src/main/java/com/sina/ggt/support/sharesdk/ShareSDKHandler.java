/*
 * Drives third-party login through ShareSDK for QZone, Sina Weibo and WeChat, and reports the
 * outcome to a single listener. Each login method builds a platform and hands it to authorize,
 * which registers this object as the platform's action listener and requests the user's profile.
 * The SDK callbacks react only to the user-info action: they copy the profile into shared state
 * and post a message through UIHandler, and handleMessage then calls the listener and shows a
 * notification. getInstance returns a new object on every call, so the listener must be set on the
 * same instance that starts the login.
 */
package com.sina.ggt.support.sharesdk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.nortevio.logutil.Logger;
import com.mob.tools.utils.UIHandler;
import com.sina.ggt.R;
import com.sina.ggt.utils.ToastUtils;

import java.util.HashMap;

public final class ShareSDKHandler implements Handler.Callback, PlatformActionListener {

    private static final String TAG = "ShareSDKHandler";

    /**
     * Values for Message.what, posted by the SDK callbacks and switched on in handleMessage.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    private static final int TWO_THOUSAND = 2000;

    /**
     * Profile filled by onComplete and read later by handleMessage for MSG_LOGIN. If a user-info
     * result arrives as null, this stays null and no success is reported.
     */
    private WechatUserInfo wechatUserInfo;
    private Context context;
    private ShareSDKHandlerListener listener;

    public void setShareSDKHandlerListener(ShareSDKHandlerListener listener) {
        this.listener = listener;
    }

    public interface ShareSDKHandlerListener {
        /**
         * 获取loading对象
         *
         * @param platform
         */
        void onThirdPartyLoading(Platform platform);

        /**
         * 第三方登录成功
         *
         * @param userInfo
         */
        void onThirdPartySuccess(WechatUserInfo userInfo);

        void onThirdPartyError(String error);
    }

    private ShareSDKHandler() {
    }

    /**
     * Not a singleton: each call creates a new handler bound to the given context. That context is
     * later used for SDK start and stop, platform creation, strings and notifications.
     */
    public static ShareSDKHandler getInstance(Context context) {
        ShareSDKHandler mShareSDKHandler = new ShareSDKHandler();
        mShareSDKHandler.context = context;
        return mShareSDKHandler;
    }

    public void initSDK() {
        ShareSDK.initSDK(context);
    }

    public void stopSDK() {
        ShareSDK.stopSDK(context);
    }

    /**
     * 授权qq
     */
    public void qqLogin() {
        Platform platform;
        platform = new QZone(context);
        authorize(platform);
    }

    /**
     * 授权sina微博
     */
    public void sinaWeiboLogin() {
        Platform platform;
        platform = new SinaWeibo(context);
        authorize(platform);
    }

    /**
     * 授权微信
     */
    public void wechatLogin() {
        Platform wechat;
        wechat = new Wechat(context);
        authorize(wechat);
    }

    /**
     * The listener hears about loading before any SDK call is made. showUser(null) then requests
     * the current user's profile, and its results come back through onComplete, onError or
     * onCancel with the ACTION_USER_INFOR action.
     */
    private void authorize(Platform platform) {
        if (listener != null) {
            listener.onThirdPartyLoading(platform);
        }
        // Deleting the account stored in the platform's database forces a new authorization
        // instead of reusing an earlier token.
        platform.getDb().removeAccount();
        ShareSDK.removeCookieOnAuthorize(true);// 移除授权登录页面的缓存
        platform.setPlatformActionListener(this); // 设置授权事件回调
        platform.SSOSetting(true); //使用 SSO 授权，通过客户单授权
        // 获取用户信息
        platform.showUser(null);
    }


    private void handleUserInfo(WechatUserInfo userInfo) {

        if (listener != null) {
            listener.onThirdPartySuccess(userInfo);
        }
    }

    /**
     * 显示提示信息
     *
     * @param milliseconds
     * @param text
     */
    private void showNotification(long milliseconds, String text) {

        // Any earlier notification with the same fixed id is cancelled first, so only one of these
        // messages shows at a time. The content intent wraps an empty Intent, and auto-cancel
        // removes the notification when it is tapped. Any failure, such as a missing system
        // service, is only logged.
        try {
            Context appContext = context.getApplicationContext();
            final NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            final int id = 165191050;
            nm.cancel(id);

            PendingIntent pi = PendingIntent.getActivity(appContext,
                    0, new Intent(), 0);

            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);
            notifyBuilder.setContentTitle(context.getString(R.string.sso_login_4_notification))
                    .setContentText(text)
                    .setTicker(text)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentIntent(pi);
            nm.notify(id, notifyBuilder.build());
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action counts. The profile is copied into wechatUserInfo before the
        // message is sent, so handleMessage finds it already filled. MSG_LOGIN handling reads the
        // field and ignores the platform in msg.obj.
        if (action == Platform.ACTION_USER_INFOR) {

            setWechatUserInfo(res, platform);

            Message msg = new Message();
            msg.what = MSG_LOGIN;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // A user-info failure posts the Throwable itself, because handleMessage picks the
        // notification text by the exception's simple class name. The error is logged for every
        // action, not only the user-info one.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_ERROR;
            msg.obj = t;
            UIHandler.sendMessage(msg, this);
            if (context != null) {
                ToastUtils.show("\u60a8\u8fd8\u672a\u5b89\u88c5\u5fae\u4fe1");
            }
        }
        Logger.error(TAG, t.toString());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only cancellation of the user-info request becomes MSG_AUTH_CANCEL; cancellation of
        // other actions is ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_CANCEL;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
        }
    }

    /**
     * Builds a new profile from the SDK result map, reading the same keys (headimgurl, unionid,
     * openid and others) whatever platform completed. String.valueOf turns a missing key into the
     * text "null" rather than a null field. The token comes from the platform's stored record, not
     * from the map.
     */
    private void setWechatUserInfo(HashMap<String, Object> res, Platform platform) {
        if (res != null) {

            wechatUserInfo = new WechatUserInfo();

            if (platform != null) {
                wechatUserInfo.token = platform.getDb().getToken();
            }
            wechatUserInfo.city = String.valueOf(res.get("city"));
            wechatUserInfo.country = String.valueOf(res.get("country"));
            wechatUserInfo.img = String.valueOf(res.get("headimgurl"));
            wechatUserInfo.nickname = String.valueOf(res.get("nickname"));
            wechatUserInfo.province = String.valueOf(res.get("province"));
            wechatUserInfo.sex = String.valueOf(res.get("sex"));
            wechatUserInfo.wechatId = String.valueOf(res.get("unionid"));
            wechatUserInfo.openId = String.valueOf(res.get("openid"));
        }
    }

    /**
     * Handles the posted messages. MSG_LOGIN reports the stored profile. Cancel and error each
     * send the listener a failure string and then show a notification. Returning false marks the
     * message as not consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String text;
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                showNotification(TWO_THOUSAND, context.getString(R.string.auth_success));
            }
            break;
            case MSG_LOGIN: {
                if (wechatUserInfo != null) {
                    handleUserInfo(wechatUserInfo);
                }
            }
            break;
            case MSG_AUTH_CANCEL: {
                if (listener != null) {
                    listener.onThirdPartyError(context.getString(R.string.auth_failed));
                }
                showNotification(TWO_THOUSAND, context.getString(R.string.cancel_auth));
            }
            break;
            case MSG_AUTH_ERROR: {
                // The listener gets the same not-installed string for every error; only the
                // notification text below varies.
                if (listener != null) {
                    listener.onThirdPartyError(context.getString(R.string.not_install_wechat));
                }
                //跟进实体类获取错误类型
                String exceptionClass = msg.obj.getClass().getSimpleName();
                // The text is chosen by the exception's simple class name. For example,
                // WechatClientNotExistException or WechatTimelineNotSupportedException gives the
                // WeChat reason, QQClientNotExistException gives the QQ reason, and any other
                // class gives the generic failure text.
                if ("WechatClientNotExistException".equals(exceptionClass) || "WechatTimelineNotSupportedException".equals(exceptionClass)) {
                    //没有安装微信or微信版本过低
                    text = context.getString(R.string.fail_reason_4_wechat);
                    showNotification(TWO_THOUSAND, text);

                } else if ("QQClientNotExistException".equals(exceptionClass)) {
                    //没有安装QQ
                    text = context.getString(R.string.fail_reason_4_qq);
                    showNotification(TWO_THOUSAND, text);
                } else {
                    //其他原因
                    text = context.getString(R.string.auth_failed);
                    showNotification(TWO_THOUSAND, text);
                }
            }
            break;
        }
        return false;
    }
}
