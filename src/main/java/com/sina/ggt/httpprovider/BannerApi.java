package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.Result;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Banner接口
 */
public interface BannerApi {
    /**
     * @param activityStatus   活动状态
     * @param activityType     活动类型
     * @param hiddenStatus     隐藏状态
     * @param position         位置标识
     * @param applicationCode  应用编码
     * @param channel          渠道
     * @param showPermission   权限过滤
     * @param direction        排序方向 DESC ASC
     * @param orderBy          排序字段
     */
    @GET("api/v1/activities/pages")
    Observable<Result<BannerResult>> getBannerList(@Query("activityStatus") String activityStatus,
                                                   @Query("activityType") String activityType,
                                                   @Query("hiddenStatus") String hiddenStatus,
                                                   @Query("position") String position,
                                                   @Query("applicationCode") String applicationCode,
                                                   @Query("channel") String channel,
                                                   @Query("showPermission") int showPermission,
                                                   @Query("direction") String direction,
                                                   @Query("orderBy") String orderBy);


}
