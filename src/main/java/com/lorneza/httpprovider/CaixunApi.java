package com.lorneza.httpprovider;

import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.result.CxResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 财讯行情
 */
public interface CaixunApi {

    // 五日分时，options: Ei（证券内部编码）, DayNum（天数）
    @POST("curhq/QueryFiveDayMin")
    Observable<CxResult<List<FdzqQuotation>>> fiveDayQuotes(@Body Map<String, Object> options);
}
