/*
 * Declares one Retrofit POST that sends an F10Param as the converter-serialized body and returns
 * the bare F10Result, not a Result wrapper.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 个股F10资料（财务、简况、股东、分红），按F10Param选择要取的部分
 */
public interface YwaSinaProxyApi {

    @POST("f10/result")
    Observable<F10Result> getF10Result(@Body F10Param param);
}
