/*
 * Supplies quotation streams: filter results come from the shared CacheManager's hot-nugget filter
 * repository, and the DSZX request emits an error result in place of data.
 */
package com.sina.ggt.quote.select.hotnugget;

import com.nortevio.mvp.framework.model.RxModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBException;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.support.repository.CacheManager;

import java.util.List;

import rx.Observable;

public class HotNuggetModel extends RxModel{
    public Observable<List<Quotation>> getAllHotStocks() {
        // Same stream as getHotFilterStocks(0).
        return CacheManager.getInstance().getHotNuggetFilterRepository().getFilterData(0);
    }

    public Observable<List<Quotation>> getHotFilterStocks(int type) {
        return CacheManager.getInstance().getHotNuggetFilterRepository().getFilterData(type);
    }

    public Observable<Result<List<Quotation>>> getDSZXStocks() {
        // This observable always fails with code 500, so DszxPresenter's onError shows the error
        // state.
        Result<List<Quotation>> result = new Result<>();
        result.code = 500;
        result.message = "接口过期";
        return Observable.error(new NBException(new Throwable(),result));
    }
}
