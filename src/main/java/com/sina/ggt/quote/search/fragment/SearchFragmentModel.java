/*
 * Supplies the search screen's data: hot stocks from the network converted to quotes, stored
 * search history, and full Stock objects for tapped hot quotes. Each hot stock is cached under the
 * Quotation built from it. composeStock uses that cache to recover the item's parsed extra data.
 * The cache reflects only the latest hot-stock request.
 */
package com.sina.ggt.quote.search.fragment;

import com.nortevio.mvp.framework.model.RxModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.lorneza.data.StockDetail;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.NBApplication;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ListDataResult;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SearchHotStock;
import com.sina.ggt.httpprovider.data.SearchHotStockExtra;
import com.sina.ggt.utils.SearchHistoryutil;
import com.sina.ggt.utils.StockUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

@NBSInstrumented
public class SearchFragmentModel extends RxModel {


    /**
     * Shared Gson instance used to parse each hot stock's extra JSON text.
     */
    private Gson gson = GsonFactory.get();

    /**
     * Maps each Quotation built from a hot stock back to its source item; lookups rely on
     * Quotation's equals and hashCode.
     */
    private ConcurrentHashMap<Quotation, SearchHotStock> searchHotStocksCache = new ConcurrentHashMap<>();

    public Observable<List<Quotation>> getSearchHotStock() {

        // Clearing at build time drops entries from the previous list, so earlier quotes no longer
        // resolve in composeStock.
        searchHotStocksCache.clear();

        // The request is sent with fixed sort, paging and category arguments.
        Observable<List<Quotation>> fro = HttpApiFactory.getNewStockApi()
                .getHotStockList("DESC", "sort", 0, 9, "RMGP", "STAY")
                .flatMap(new Func1<Result<ListDataResult<SearchHotStock>>, Observable<SearchHotStock>>() {
                    @Override
                    public Observable<SearchHotStock> call(Result<ListDataResult<SearchHotStock>> listDataResultResult) {
                        // A missing data block or list becomes an empty stream, so toList still
                        // emits one empty list rather than nothing.
                        if (listDataResultResult.data == null || listDataResultResult.data.list == null) {
                            return Observable.empty();
                        } else {
                            searchHotStocksCache.clear();
                            return Observable.from(listDataResultResult.data.list);
                        }
                    }
                })
                .map(new Func1<SearchHotStock, Quotation>() {
                    @Override
                    public Quotation call(SearchHotStock searchHotStock) {
                        // Only name, code, market and exchange are copied into the quote.
                        Quotation quotation = new Quotation();
                        quotation.name = searchHotStock.name;
                        quotation.code = searchHotStock.code;
                        quotation.market = searchHotStock.market;
                        quotation.exchange = searchHotStock.exchange;

                        // The cached value is the same object whose extraObj is set just below, so
                        // the parsed extra is visible through the cache as well.
                        searchHotStocksCache.put(quotation, searchHotStock);
                        //转化extra
                        try {
                            String extra = searchHotStock.extra;
                            // Any parse failure is swallowed, which leaves extraObj unset for that
                            // item; the quote is still returned.
                            SearchHotStockExtra searchHotStockExtra = gson.fromJson(extra, SearchHotStockExtra.class);
                            searchHotStock.extraObj = searchHotStockExtra;
                        } catch (Exception e) {

                        }

                        return quotation;
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread());

        return fro;
    }

    /**
     * 组装后的数据
     */
    public Stock composeStock(Quotation quotation) {
        Stock result = null;

        // Null when the quote was not produced by the latest hot-stock load, or when it is not
        // equal to a cached key.
        SearchHotStock searchHotStock = searchHotStocksCache.get(quotation);
        // A base Stock is always built, so the result is non-null even without cached extra data.
        result = StockUtils.createStockFromQuotation(quotation);


        //如果有extra需要转为stockDetail
        if (searchHotStock != null && searchHotStock.extraObj != null) {

            StockDetail stockDetail = new StockDetail();
            // The future type goes both on the Stock itself and on its detail.
            result.future_type = searchHotStock.extraObj.getFuture_type();
            stockDetail.futureType = searchHotStock.extraObj.getFuture_type();
            stockDetail.ei = searchHotStock.extraObj.getEi();
            stockDetail.level = searchHotStock.extraObj.getEi();

            // A detail is attached only when parsed extra data exists.
            result.setStockDetail(stockDetail);
        }

        return result;

    }

    public Observable<List<Stock>> getSearchHistory() {
        // The history is read on the thread that subscribes, and one list is emitted with no
        // completion signal.
        return Observable.create(new Observable.OnSubscribe<List<Stock>>() {
            @Override
            public void call(Subscriber<? super List<Stock>> subscriber) {
                List<Stock> history = SearchHistoryutil.getHistory(NBApplication.from());

                subscriber.onNext(history);
            }
        });
    }


}
