/*
 * Caches the ad parameter set for six named ad slots, fetched in one request whose parameter is
 * the comma-joined slot names. updateCache warms or refreshes the cache without using the result,
 * and returnCacheData lets callers read whatever is cached synchronously.
 */
package com.sina.ggt.support.repository;

import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.SixAd;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SixAdRepository extends CacheRepository<SixAd> {
    private static StringBuilder params;
    private static final String OPTIONAL_NEWS_AD  = "optionalnews-ad";
    private static final String REAL_TIME_NEWS_AD = "7x24-ad";
    private static final String SELECT_STOCK_AD   = "selectstock-ad";
    private static final String STOCK_GOLD_AD     = "stockgold-ad";
    private static final String MULIT_STOCK_AD    = "emptystock-ad";
    private static final String SECURITY_NEWS_AD  = "securitynews-ad";

    static {
        // Built once when the class loads; the resulting string is
        // optionalnews-ad,7x24-ad,selectstock-ad,stockgold-ad,emptystock-ad,securitynews-ad.
        params = new StringBuilder();
        params.append(OPTIONAL_NEWS_AD);
        params.append("," + REAL_TIME_NEWS_AD);
        params.append("," + SELECT_STOCK_AD);
        params.append("," + STOCK_GOLD_AD);
        params.append("," + MULIT_STOCK_AD);
        params.append("," + SECURITY_NEWS_AD);
    }

    @Override
    protected boolean isSyncData() {
        // Stale after one minute (60000 ms), the shortest interval among the repositories here.
        return Math.abs(System.currentTimeMillis() - lastDataTime) > 60 * 1000;
    }

    @Override
    protected Observable<SixAd> loadServerData() {
        return HttpApiFactory.getXltgStockApi().getAdParameters(params.toString())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Observable.just(result.data);
                    } else {
                        return Observable.<SixAd>error(new NBException(new Throwable(), result));
                    }
                });
    }

    public void updateCache() {
        // With nothing cached, this runs the request and stores the result. With a cache older
        // than a minute, getData also starts a background reload. The subscriber ignores the value
        // because only the cache update matters.
        getData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SixAd>() {
                    @Override
                    public void onNext(SixAd sixAd) {

                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                    }
                });
    }

    public SixAd returnCacheData() {
        // Returns an empty SixAd instead of null when nothing is cached, so callers need no null
        // check but must handle empty fields.
        if (data == null) {
            return new SixAd();
        }
        return data;
    }

}
