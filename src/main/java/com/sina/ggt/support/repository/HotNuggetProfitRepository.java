/*
 * Caches the single ProfitStock value from getSinaTouZiApi().getStock50FreeList using the shared
 * CacheRepository flow. It unwraps the nested SinaResult and treats an unsuccessful response as an
 * error, so nothing is cached in that case.
 */
package com.sina.ggt.support.repository;

import com.sina.ggt.NBException;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ProfitStock;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SinaResult;

import rx.Observable;
import rx.functions.Func1;

public class HotNuggetProfitRepository extends CacheRepository<ProfitStock> {

    @Override
    protected boolean isSyncData() {
        // Cached data counts as stale after 30 minutes instead of the base class's 5.
        return Math.abs(System.currentTimeMillis() - lastDataTime) > 30 * 60 * 1000;
    }

    @Override
    protected Observable<ProfitStock> loadServerData() {
        return HttpApiFactory.getSinaTouZiApi().getStock50FreeList()
                .flatMap(new Func1<SinaResult<ProfitStock>, Observable<ProfitStock>>() {
                    @Override
                    public Observable<ProfitStock> call(SinaResult<ProfitStock> sinaResult) {
                        if (sinaResult.isSuccess()) {
                            // The payload sits under result.data inside the SinaResult wrapper.
                            return Observable.just(sinaResult.result.data);
                        } else {
                            return Observable.<ProfitStock>error(new NBException(new Throwable(), new Result()));
                        }
                    }
                });
    }
}
