/*
 * Wraps the login-related HTTP APIs from HttpApiFactory as RxJava Observables for the presenter to
 * subscribe to. Most methods just forward their arguments to an API call and return the result
 * unchanged. getVerifyCode is the exception: it maps a loosely typed response into a typed
 * Result<VerifyCode>. Calling a method only builds the Observable; it has no effect until someone
 * subscribes.
 */
package com.sina.ggt.me.login;

import cn.tongdun.android.shell.FMAgent;

import com.nortevio.mvp.framework.model.RxModel;
import com.sina.ggt.BuildConfig;
import com.sina.ggt.NBApplication;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.VerifyCode;

import java.util.HashMap;

import rx.Observable;

public class LoginModel extends RxModel {

    /**
     * 获取验证码
     */
    public Observable<Result<VerifyCode>> getVerifyCode(String mobile) {
        // The device identifier comes from FMAgent.onEvent on the application context and is sent
        // with every verify-code request.
        final String deviceId = FMAgent.onEvent(NBApplication.from());
        Observable<Result<VerifyCode>> observable = HttpApiFactory.getGGTUserApi().getVerifyCode(mobile, deviceId,
                BuildConfig.ACTIVITY_ID).map(result -> {
            Result<VerifyCode> codeResult = new Result<VerifyCode>();
            // Code and message are copied on every response, so callers can read the server's
            // error text even when data is left null on failure.
            codeResult.code = result.code;
            codeResult.message = result.message;
            if (result.isSuccess()) {
                VerifyCode code = new VerifyCode();
                // Assumes the success payload was deserialized as a map with a String "id" and a
                // Boolean "expired"; any other shape throws a ClassCastException inside map, which
                // RxJava delivers to the subscriber's onError.
                HashMap<String, Object> map = (HashMap<String, Object>) result.data;
                code.id = (String) map.get("id");
                code.expired = (Boolean) map.get("expired");
                codeResult.data = code;
            }
            return codeResult;
        });
        return observable;
    }

    /**
     * 手机登陆
     *
     * @param mobile   手机号
     * @param code     验证码
     */
    public Observable<GGTLoginResult> login(String mobile, String code, String smsToken, long timeout, String secondaryAppId, String appId) {
        return HttpApiFactory.getGGTUserInfoApi().phoneLogin(mobile, code, smsToken, timeout, secondaryAppId, appId);
    }

    public Observable<Result> getPhoneLoginCode(String phoneNum, String signature, String secondaryAppId, String appId) {
        return HttpApiFactory.getGgtSMSApi().getPhoneLoginCode(phoneNum, signature, secondaryAppId, appId);
    }

    public Observable<GGTLoginResult> wechatLogin(String wechatId, String openId, long timeout, String nickName, String gender, String img, String secondaryAppId, String appId, String token) {
        return HttpApiFactory.getGGTUserInfoApi().wechatLogin(wechatId, openId, timeout, nickName, gender, img, secondaryAppId, appId, token);
    }

    public Observable<GGTLoginResult> wechatBind(String appToken, String wechatId, String openId, long timeout, String nickName, String img, String secondaryAppId, String appId) {
        return HttpApiFactory.getGGTUserInfoApi().wechatBind(appToken, wechatId, openId, timeout, nickName,img, secondaryAppId, appId);
    }
}
