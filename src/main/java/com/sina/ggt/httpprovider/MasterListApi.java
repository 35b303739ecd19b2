package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.MasterListBean;
import com.sina.ggt.httpprovider.data.MasterRankListBean;
import com.sina.ggt.httpprovider.data.MasterSubcriInfoBean;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 大师榜
 */
public interface MasterListApi {
    /**
     * 大师列表
     */
    @GET("app/gmg/rec/list")
    Observable<Result<List<MasterListBean>>> queryMasterList();

    /**
     * 大师排行榜
     */
    @GET("app/gmg/profit/list")
    Observable<Result<List<MasterRankListBean>>> queryMasterRankList();

    /**
     * 订阅的大师列表
     */
    @GET("api/master/sub/query")
    Observable<Result<List<MasterSubcriInfoBean>>> queryMasterSubcriInfo();

    /**
     * 订阅大师
     */
    @POST("api/master/sub/create")
    Observable<Result<String>> subcriMaster(@Query("teachId") String masterId);

    /**
     * 取消订阅大师
     */
    @POST("api/master/sub/del")
    Observable<Result<String>> unSubcriMaster(@Query("teachId") String masterId);

}
