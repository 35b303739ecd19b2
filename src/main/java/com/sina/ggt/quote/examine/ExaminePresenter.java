/*
 * Runs stock searches for the examine page and routes each result to the view as a list, an empty
 * state or an error. Each new search cancels the previous subscription, so only the latest query
 * can update the view. The stored subscription is also cancelled when the presenter is destroyed.
 */
package com.sina.ggt.quote.examine;

import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.data.SearchResult;

import rx.Subscription;

/**
 * 诊股
 *
 */
public class ExaminePresenter extends NBActivityPresenter<ExamineModel, ExamineView> {
    private static final String TAG = "ExaminePresenter";

    private Subscription sub;

    public ExaminePresenter(ExamineModel model, ExamineView view) {
        super(model, view);
    }

    public void searchData(String seatchKey, String market){

        // Cancelling the earlier search keeps a slower, older response from overwriting newer
        // results.
        unsubScribe(sub);

        sub = model.searchTradeStocks(seatchKey, market).subscribe(new NBSubscriber<SearchResult>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(NBException e) {
                view.showSearchError();
            }

            @Override
            public void onNext(SearchResult result) {
                // A null result, data or list is ignored, so the view keeps whatever it last
                // showed.
                if(result != null && result.data != null && result.data.list != null){
                    if(result.data.list.size() == 0){
                        view.showEmpty();
                    }else{
                        view.showSearchResult(result.data.list);
                    }
                }
            }
        });
    }

    public void unsubScribe(Subscription sub) {
        if (sub != null && !sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base presenter's subscriptions are released first, then the search subscription held
        // in this class.
        this.unsubscribe();
        unsubScribe(sub);
    }
}
