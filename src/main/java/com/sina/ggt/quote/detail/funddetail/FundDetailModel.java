/*
 * Wraps three fund-flow requests of the stock API, each keyed by a market code: two return a
 * single FundDetailInfo and one returns a list. Every returned Observable delivers results on the
 * Android main thread, so presenter subscribers can update views directly.
 */
package com.sina.ggt.quote.detail.funddetail;

import com.nortevio.mvp.framework.model.RxModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.FundDetailInfo;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class FundDetailModel extends RxModel {
    public Observable<Result<FundDetailInfo>> fetchRecentFundGatherInfo(String code){
       return  HttpApiFactory.getXltgStockApi().getRecentFundGatherInfo(code)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<List<FundDetailInfo>>> fetchFiveDaysFundInfo(String code){
       return  HttpApiFactory.getXltgStockApi().getFiveDaysFundInfo(code)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<FundDetailInfo>> fetchRecentFundInfo(String code){
       return  HttpApiFactory.getXltgStockApi().getRecentFundInfo(code)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
