package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 *短信api
 */
public interface GGTSMSApi {
    /**
     *获取验证码
     * @param phone  电话号码
     * @param signature
     * @param reffer
     * @param activityId
     */
    @FormUrlEncoded
    @POST("android/captcha/sms/freesend")
    Observable<Result> getPhoneLoginCode(@Field("phone") String phone,
                                         @Field("signature") String signature,
                                         @Field("reffer") String reffer,
                                         @Field("activityId") String activityId
                                         );

}
