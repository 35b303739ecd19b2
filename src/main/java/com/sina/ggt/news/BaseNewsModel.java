/*
 * Base for news models: subclasses supply paged news loading as an Observable, and a shared call
 * reports a hit count for a circle id.
 */
package com.sina.ggt.news;

import com.nortevio.mvp.framework.model.RxModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockNews;

import java.util.List;

import rx.Observable;

public abstract class BaseNewsModel extends RxModel {
    /**
     * Page size that subclasses send as the request count.
     */
    public int pageCount = 18;

    public abstract Observable<List<StockNews>> loadNewsData(String marketCode,  long lastId);

    public Observable<Result<Integer>> uploadHitcount(String circleId){
        return HttpApiFactory.getNewStockApi().uploadHitCount(circleId);
    }

}
