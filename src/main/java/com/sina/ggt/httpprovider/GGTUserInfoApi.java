package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.FdTokenBean;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.Result;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GGTUserInfoApi {

    /**
     * 手机号+验证码登录
     *
     * @param phone
     * @param captcha
     * @param smsToken
     * @param serverId
     * @param reffer
     * @param activityId
     */
    @FormUrlEncoded
    @POST("user/android/sms/login")
    Observable<GGTLoginResult> phoneLogin(@Field("phone") String phone,
                                          @Field("captcha") String captcha,
                                          @Field("smsToken") String smsToken,
                                          @Field("serverId") long serverId,
                                          @Field("reffer") String reffer,
                                          @Field("activityId") String activityId);

    /**
     * 微信登陆
     *
     * @param unionid    用户unionid
     * @param openId     用户openid
     * @param serverId   服务器id
     * @param nickname   微信昵称
     * @param sex        性别
     * @param husodurl   微信头像
     * @param reffer     推荐人
     * @param activityId 活动id
     * @param token      微信accessToken
     */
    @FormUrlEncoded
    @POST("user/android/wx/login")
    Observable<GGTLoginResult> wechatLogin(@Field("unionid") String unionid,
                                           @Field("openid") String openId,
                                           @Field("serverId") long serverId,
                                           @Field("nickname") String nickname,
                                           @Field("sex") String sex,
                                           @Field("headimgurl") String husodurl,
                                           @Field("reffer") String reffer,
                                           @Field("activityId") String activityId,
                                           @Field("accessToken") String token);

    /**
     * 微信登陆后绑定手机
     *
     * @param token      微信登陆后返回的token
     * @param unionid    用户unionid
     * @param openId     用户openid
     * @param serverId   服务器id
     * @param nickname   微信昵称
     * @param husodurl   微信头像
     * @param reffer     推荐人
     * @param activityId 活动id
     */
    @FormUrlEncoded
    @POST("user/android/phone/bind/wechat")
    Observable<GGTLoginResult> wechatBind(@Field("token") String token,
                                          @Field("unionid") String unionid,
                                          @Field("openid") String openId,
                                          @Field("serverId") long serverId,
                                          @Field("nickname") String nickname,
                                          @Field("headimgurl") String husodurl,
                                          @Field("reffer") String reffer,
                                          @Field("activityId") String activityId);

    /**
     * @param token
     * @param serverId
     * @param reffer
     * @param activityId 活动id
     */
    @GET("user/android/token/login")
    Observable<GGTLoginResult> tokenLogin(@Query("token") String token,
                                          @Query("serverId") long serverId,
                                          @Query("reffer") String reffer,
                                          @Query("activityId") String activityId
                                          );

    /**
     * 退出登录
     */
    @POST("user/android/token/login/out")
    Observable<Result<HashMap>> logOut();

    /**
     *
     * @param token
     * @param serverId
     */
    @GET("user/android/info")
    Observable<GGTLoginResult> tokenGetInfo(@Query("token") String token,
                                          @Query("serverId") long serverId

    );

    /**
     *  获取交易token
     * @param token
     * @param flush     1-刷新token
     */
    @GET("android/user/trade/fd/login/token")
    Observable<Result<FdTokenBean>> gettraderToken(@Query("token") String token,
                                                   @Query("flush") String flush
                                                   );
}
