/*
 * Declares two Retrofit POST calls to the curhq ranking endpoints; each sends its request object
 * as the serialized body and returns an Observable of a Result wrapping a list of rank models.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.PlateData;
import com.sina.ggt.httpprovider.data.PlateDataEI;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel;
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The plate ranking call takes a PlateData body, while the in-plate detail call takes a
 * PlateDataEI.
 */
public interface CloudApi {
    /**
     * 板块涨跌排行榜
     * @param plateDataEI
     */
    @POST("curhq/QueryStockCloudPlateRank")
    Observable<Result<List<StockCloudPlateRankModel>>> getCloudPlateRank(@Body PlateData plateDataEI);


    /**
     * 板块内股票排行数据
     * @param plateDataEI
     */
    @POST("curhq/QueryStockCloudInPlateRank")
    Observable<Result<List<StockCloudPlateDetailRankModel>>> getCloudPlateDetailRank(@Body PlateDataEI plateDataEI);



}
