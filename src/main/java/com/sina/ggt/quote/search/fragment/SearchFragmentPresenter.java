/*
 * Loads hot stocks and search history for the search fragment each time it becomes visible. The
 * first load is delayed by 200 ms. Each later load runs at once and cancels that pending first
 * load. Each load replaces its own earlier subscription, and both subscriptions plus any pending
 * load are released when the view is destroyed.
 */
package com.sina.ggt.quote.search.fragment;

import android.os.Handler;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.sina.ggt.NBSubscriber;

import java.util.List;

import rx.Subscription;

public class SearchFragmentPresenter extends BasePresenter<SearchFragmentModel, SearchFragmentView> {

    /**
     * True until the first visibility, which picks the delayed path.
     */
    private boolean first = true;

    private Handler handler = new Handler();

    private Subscription hotSub;
    private Subscription historySub;

    public SearchFragmentPresenter(SearchFragmentModel model, SearchFragmentView view) {
        super(model, view);
    }


    @Override
    public void onUserVisible() {
        super.onUserVisible();

        if (first) {
            first = false;
            // Only the first load is deferred by 200 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 200);
        } else {
            // A later visibility within those 200 ms cancels the deferred first load and loads at
            // once, so data is requested only once.
            handler.removeCallbacksAndMessages(null);
            loadData();
        }
    }

    private void loadData() {
        // Hot stocks are requested before history; the two run as independent subscriptions.
        loadHotSearch();
        loadSearchHistory();
    }

    private void loadSearchHistory() {
        // Drops the previous history subscription so an older result cannot arrive after the new
        // one.
        unSubscribe(historySub);
        historySub = model.getSearchHistory().subscribe(new NBSubscriber<List<Stock>>() {
            @Override
            public void onNext(List<Stock> stocks) {
                view.showHistory(stocks);
            }
        });
    }

    private void loadHotSearch() {

        unSubscribe(hotSub);
        hotSub = model.getSearchHotStock().subscribe(new NBSubscriber<List<Quotation>>() {
            @Override
            public void onNext(List<Quotation> quotations) {
                view.showHotSearch(quotations);
            }
        });
    }

    /**
     * 组装stock
     */
    public Stock composeStock(Quotation quotation) {
        // Delegates to the model, whose cache is filled by the latest hot-stock load.
        return model.composeStock(quotation);
    }


    /**
     * Ignores null and already finished subscriptions.
     */
    private void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a still-pending first load too, so loadData cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        unSubscribe(hotSub);
        unSubscribe(historySub);
    }
}
