package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.LoginResult;
import com.sina.ggt.httpprovider.data.Result;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.f_2;

public interface LoginApi {

    @GET("send/message/code?usage=zxg&captchaToken=false&captchaCode=false&voice=false&appType=5&companyId=1&activityId=2588")
    f_2<Result<HashMap>> getVerifyCode(@Query("phone") String phone, @Query("tdToken") String tdToken);

     // http://.../resend/message/code?activityId=2588
    @GET("resend/message/code?activityId=2588")
    f_2<Result<HashMap>> getVerifyCode2(@Query("token") String token);

    /**
     * Only token, phone and verifyCode carry the code check. The other fields can be null and are
     * then left out of the query.
     */
    @GET("verify/message/code")
    f_2<Result<LoginResult>> login(@Query("token") String token, @Query("phone") String phone, @Query("verifyCode") String verifyCode,
                                 @Query("unionId") String unionId, @Query("nickname") String nickname, @Query("avatar") String avatar, @Query("gender") String gender);

    /**
     * Takes no arguments, so the session must be identified by whatever the shared client
     * attaches.
     */
    @POST("user/loginOut")
    f_2<Result<HashMap>> logOut();

    @GET("user/wechatLogin")
    f_2<Result<LoginResult>> wechatLogin(@Query("unionId") String unionId);

}
