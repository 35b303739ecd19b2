/*
 * Builds the stock search request and delivers its result on the Android main thread.
 */
package com.sina.ggt.quote.search;

import com.nortevio.mvp.framework.model.RxModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.SearchResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SearchModel extends RxModel {

    public Observable<SearchResult> searchTradeStocks(String content, String source) {
        // Passes the query text and source straight through, together with two fixed arguments;
        // results are observed on the main thread so subscribers can touch views.
        Observable<SearchResult> observable = HttpApiFactory.getNewStockApi().search(content, source, 1, 1)
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
}
