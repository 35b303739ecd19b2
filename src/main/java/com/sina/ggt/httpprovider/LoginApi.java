/*
 * Retrofit declarations for logging in by phone verification code, resending a code, logging out
 * and a union-id login. Each call returns an RxJava Observable of a Result wrapper.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.LoginResult;
import com.sina.ggt.httpprovider.data.Result;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LoginApi {

    /**
     * Fixed query flags are part of the path, so only phone and tdToken vary per call.
     */
    @GET("send/message/code?usage=zxg&captchaToken=false&captchaCode=false&voice=false&appType=5&companyId=1&activityId=2588")
    Observable<Result<HashMap>> getVerifyCode(@Query("phone") String phone, @Query("tdToken") String tdToken);

     // http://.../resend/message/code?activityId=2588
    @GET("resend/message/code?activityId=2588")
    Observable<Result<HashMap>> getVerifyCode2(@Query("token") String token);

    /**
     * Checks the verification code and logs the user in; the optional profile fields travel as
     * plain query parameters beside the code.
     */
    @GET("verify/message/code")
    Observable<Result<LoginResult>> login(@Query("token") String token, @Query("phone") String phone, @Query("verifyCode") String verifyCode,
                                 @Query("unionId") String unionId, @Query("nickname") String nickname, @Query("avatar") String avatar, @Query("gender") String gender);

    @POST("user/loginOut")
    Observable<Result<HashMap>> logOut();

    @GET("user/wechatLogin")
    Observable<Result<LoginResult>> wechatLogin(@Query("unionId") String unionId);

}
