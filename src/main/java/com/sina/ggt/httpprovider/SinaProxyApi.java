/*
 * Fetches news by id through a proxy endpoint; each inner string list is one news item.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SinaProxyApi {
    // 返回二维数组，每组数据表示一条新闻。
    @GET("fetch/sina/news")
    Observable<Result<List<List<String>>>> getNewsSmart(@Query("news") String newsId);
}
