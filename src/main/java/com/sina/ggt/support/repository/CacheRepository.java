/*
 * Base class for in-memory caches of one server value. getData returns the cached value
 * immediately when one is present; otherwise it returns the observable from loadData, which wraps
 * the subclass's loadServerData and stores a successful item through doOnNextAfterLoad. When
 * cached data is older than isSyncData allows, getData still returns the old value but starts a
 * background reload through initData, which replaces the cache on success.
 */
package com.sina.ggt.support.repository;

import com.nortevio.logutil.LogUtil;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;

import rx.Observable;
import rx.functions.Action1;

public abstract class CacheRepository<T> {
    protected T data;
    protected long lastDataTime;

    CacheRepository() {
    }

    protected T getCacheData() {
        return data;
    }

    public final void clearCache() {
        this.data = null;
    }

    public final boolean hasCacheData() {
        return data != null;
    }


    protected abstract Observable<T> loadServerData();


    /**
     * Subscribes only for the side effect of refreshing the cache; the loaded value and any error
     * are just logged.
     */
    public final void initData() {
        loadData()
                .subscribe(new NBSubscriber<T>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        LogUtil.log("CacheRepository", CacheRepository.this.getClass().getName() + " init data error");
                    }
                    @Override
                    public void onNext(T t) {
                        LogUtil.log("CacheRepository", CacheRepository.this.getClass().getName() + " init data success");
                    }
                });

    }

    protected boolean isSyncData(){
        // For example, data loaded 6 minutes ago gives 360000 ms, which is above 300000, so a
        // refresh runs. After a failed load lastDataTime is 0, so the next call always refreshes.
        return Math.abs(System.currentTimeMillis() - lastDataTime) > 5 * 60 * 1000;
    }

    public final Observable<T> getData() {
        return getData(isSyncData());
    }

    public final Observable<T> getData(boolean shouldSyncData) {
        T cacheData = getCacheData();
        Observable<T> result;
        if (cacheData == null) {
            result = loadData();
        } else {
            if (shouldSyncData) {
                initData();
            }
            result = Observable.just(cacheData);
        }
        return result;
    }

    private Observable<T> loadData() {

        Observable<T> result;
        Observable<T> data = loadServerData();

        if (data != null) {
            // The timestamp is taken when the request is built, before it completes, so repeated
            // getData calls on cached data do not start another refresh while it runs. The error
            // handler resets it to 0 so the next call retries.
            lastDataTime = System.currentTimeMillis();
            result = data.doOnNext(new Action1<T>() {
                @Override
                public void call(T t) {
                    doOnNextAfterLoad(t);
                }
            }).doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    lastDataTime = 0;
                }
            });
        } else {
            result = Observable.empty();
        }
        return result;
    }

    protected void doOnNextAfterLoad(T data){
        this.data = data;
    }
}
