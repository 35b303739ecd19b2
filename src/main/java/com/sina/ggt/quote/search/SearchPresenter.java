/*
 * Runs stock searches for the search screen and maps each outcome to the view as results, an empty
 * state or an error. It keeps only the newest request alive and cancels it on destroy.
 */
package com.sina.ggt.quote.search;

import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.httpprovider.data.SearchResult;

import rx.Subscriber;
import rx.Subscription;

public class SearchPresenter extends NBActivityPresenter<SearchModel, SearchView> {

    private static final String TAG = "SearchPresenter";
    private Subscription sub;

    public SearchPresenter(SearchModel mdl, SearchView view) {
        super(mdl, view);
    }

    public void searchData(String content, String source) {
        // Cancels the previous search first, so a slow earlier response cannot overwrite the
        // results of a newer query.
        unsubScribe(sub);
        sub = model.searchTradeStocks(content, source).subscribe(new Subscriber<SearchResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.showSearchError();
            }

            @Override
            public void onNext(SearchResult searchResult) {
                // If the result, its data or its list is null, the view is not told anything: no
                // empty state and no error.
                if (searchResult != null && searchResult.data != null && searchResult.data.list != null) {
                    if (searchResult.data.list.size() == 0) {
                        view.showEmpty();
                    } else {
                        view.showSearchResult(searchResult.data.list);
                    }
                }
            }
        });
    }

    public void unsubScribe(Subscription subscribe) {
        // Safe to call with null or with an already finished subscription; it only unsubscribes
        // one that is still active.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unsubScribe(sub);
    }
}
