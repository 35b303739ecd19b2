/*
 * Retrofit calls for daily sign-in and membership expiry, each identifying the user through a uid
 * header.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.Score;
import com.sina.ggt.httpprovider.data.Sign;
import com.sina.ggt.httpprovider.data.VipInfo;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Sign-in state and sign-in share one path: GET reads the state, POST performs the sign-in and
 * returns a score.
 */
public interface UserApi {

    //根据uid查询用户签到状态
    @GET("api/user/sign")
    Observable<Result<Sign>> checkUserSignState(@Header("uid") String uid);

    //签到
    @POST("api/user/sign")
    Observable<Result<Score>> doSign(@Header("uid") String uid);

    //个人中心-获取会员到期信息
    @GET("api/user/group")
    Observable<Result<VipInfo>> getVipInfo(@Header("uid") String uid);

}
