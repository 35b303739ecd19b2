/*
 * Declares one Retrofit GET call that sends the OS name, channel and version as query parameters
 * and emits the wrapped UpdateData result as an RxJava Observable.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.UpdateData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 检查更新
 */
public interface AppSystemApi {

    @GET("api/1/version/check")
    Observable<Result<UpdateData>> checkAppUpdate(@Query("osName") String osName,
                                                  @Query("channel") String channel,
                                                  @Query("version") String version);
}
