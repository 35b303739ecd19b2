/*
 * Wraps the Handler-style requests of QuoteRequests as RxJava 1 Observables. Each Observable is
 * cold: the request is sent only when someone subscribes, and a fresh CallbackSubscriber bridges
 * the socket callback to that subscriber. Because CallbackSubscriber completes after its first
 * onNext, each loader emits one result. loadKlines also keeps its request handle so the request is
 * disposed on unsubscribe.
 */
package com.lorneza.socketprovider;

import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Industry;
import com.lorneza.data.Stock;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.FuncN;

/**
 * <p>
 * Socket请求，RxJava Observable 形式的 API。
 * </p>
 */
public class QuoteObservables {

    /**
     * 加载多个行业板块的股票列表，结果按板块顺序组合成Map
     */
    public static Observable<Map<Industry, List<String>>> loadIndustryStocks(final List<Industry> industries) {
        // Java does not allow generic array creation, so a raw Observable array is filled instead;
        // index i holds the request for industries.get(i).
        Observable<List<String>>[] observables = new Observable[industries.size()];
        for (int i = 0; i < industries.size(); i++) {
            // Every industry uses the same fixed range: start id 0 and length 4.
            observables[i] = loadInstrumentList(industries.get(i), 0, 4);
        }

        // zip waits until every list has arrived and then emits one map. Each source completes
        // after one item, so the map is emitted once, and an error from any industry fails the
        // whole Observable.
        return Observable.zip(observables, new FuncN<Map<Industry, List<String>>>() {
            @Override
            public Map<Industry, List<String>> call(Object... args) {

                // zip passes args in source order, so args[i] is the list for industries.get(i).
                // LinkedHashMap keeps that insertion order, so iterating the map follows the
                // industries argument.
                LinkedHashMap<Industry, List<String>> result = new LinkedHashMap<>();

                for (int i = 0; i < args.length; i++) {
                    result.put(industries.get(i), (List<String>) args[i]);
                }
                return result;
            }
        });
    }

    /**
     * 加载指定行业板块股票列表
     */
    public static Observable<List<String>> loadInstrumentList(final Industry industry, final long startId, final long length) {
        return Observable.create(
                new Observable.OnSubscribe<List<String>>() {
                    @Override
                    public void call(Subscriber<? super List<String>> subscriber) {
                        // No request handle is set on this callback, so nothing is disposed when
                        // the list arrives or when the subscriber unsubscribes.
                        QuoteRequests.requestInstrumentList(industry, startId, length, new CallbackSubscriber<List<String>>(subscriber));
                    }
                });
    }


    /**
     * 加载股票状态
     */
    public static Observable<Integer> loadInstrumentStatus(final Stock stock) {

        return Observable.create(
                new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        // The four-argument overload is called with isSub false and isDelay false,
                        // so the status is asked for once from the live market.
                        QuoteRequests.requestInstrumentStatus(stock, false, new CallbackSubscriber<Integer>(subscriber));
                    }
                });
    }

    /**
     * 加载统计数据
     */
    public static Observable<Stock.Statistics> loadStatistics(final Stock stock) {

        return Observable.create(
                new Observable.OnSubscribe<Stock.Statistics>() {
                    @Override
                    public void call(Subscriber<? super Stock.Statistics> subscriber) {
                        // Not subscribed and not delayed: one Statistics result, then completion.
                        QuoteRequests.requestStatistics(stock, false, false, new CallbackSubscriber<Stock.Statistics>(subscriber));
                    }
                });
    }

    public static Observable<DynaQuotation> loadDynaQuotation(final Stock stock) {

        return Observable.create(
                new Observable.OnSubscribe<DynaQuotation>() {
                    @Override
                    public void call(Subscriber<? super DynaQuotation> subscriber) {
                        // The same one-shot live-market request, for dynamic quotes.
                        QuoteRequests.requestDyna(stock, false, false, new CallbackSubscriber<DynaQuotation>(subscriber));
                    }
                });
    }

    /**
     * 加载K线数据（订阅）
     */
    public static Observable<List<FdzqQuotation>> loadKlines(final Stock stock, final int period, final long beginTime) {
        // A one-element array lets the subscribe code store the handle and the action below read
        // it. Each subscription gets its own array through defer.
        return Observable.defer(new Func0<Observable<List<FdzqQuotation>>>() {
            @Override
            public Observable<List<FdzqQuotation>> call() {
        final RequestHandle[] handles = {null};
        return Observable.create(
                new Observable.OnSubscribe<List<FdzqQuotation>>() {
                    @Override
                    public void call(Subscriber<? super List<FdzqQuotation>> subscriber) {

                        CallbackSubscriber<List<FdzqQuotation>> callback = new CallbackSubscriber<>(subscriber);
                        // The request is sent with isSub true, but CallbackSubscriber completes
                        // and disposes this handle after the first result. Storing the handle in
                        // the shared array also lets the unsubscribe action dispose the same
                        // request.
                        handles[0] = QuoteRequests.requestKlinesFrom(stock, period, beginTime, true, callback);
                        callback.setRequestHandle(handles[0]);
                    }
                }).doOnUnsubscribe(new Action0() {
            // Runs on unsubscribe; handles[0] is still null only if the subscribe code has not
            // stored a handle yet.
            @Override
            public void call() {
                // 释放请求
                if (handles[0] != null) {
                    handles[0].dispose();
                }
            }
        });
            }
        });
    }
}
