/*
 * Loads the hot examined stocks each time the page becomes visible and turns the outcome into one
 * of three view states: a list, empty or error. Quotations from the model are converted to Stock
 * objects before they are shown. One subscription is held at a time and is cancelled before each
 * new load and when the view is destroyed.
 */
package com.sina.ggt.quote.examine.content.hot;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.utils.StockUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 热门诊股页面presenter
 *
 */
public class HotExaminePresenter extends BasePresenter<HotExamineModel, HotExamineView>{
    private Subscription subscription;

    public HotExaminePresenter(HotExamineModel model, HotExamineView view) {
        super(model, view);
    }

    public void onUserVisible() {
        super.onUserVisible();
        // Cancels any earlier load still in flight so that repeated visibility changes cannot
        // deliver stale results.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }

        this.subscription = this.model.getHotExamineStocks().subscribe(new NBSubscriber<Result<List<Quotation>>>() {
            public void onNext(Result<List<Quotation>> result) {
                // A successful result with no items shows the empty state; a failure code, such as
                // the -1 the model sets, shows the error state.
                if (result.isSuccess()) {
                    if (result.data != null && !result.data.isEmpty()) {
                        HotExaminePresenter.this.view
                                .showExamineHotStocks(HotExaminePresenter.this.createStockList(result.data));
                    } else {
                        HotExaminePresenter.this.view.showEmpty();
                    }
                } else {
                    HotExaminePresenter.this.view.showError();
                }
            }

            public void onError(NBException e) {
                // The base subscriber handles the exception first, then the view is told to show
                // an error.
                super.onError(e);
                HotExaminePresenter.this.view.showError();
            }
        });
    }

    /**
     * Keeps input order and converts each quotation with the StockUtils helper; an empty input
     * gives an empty list.
     */
    private ArrayList<Stock> createStockList(List<Quotation> list) {
        ArrayList<Stock> stockList = new ArrayList();

        for (int i = 0; i < list.size(); ++i) {
            stockList.add(StockUtils.createNoHSGTButAStockFromQuotation(list.get(i)));
        }

        return stockList;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Stops delivery once the view is gone, because the fragment's bound views are then null.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }

    }

    public void onUserInvisible() {
        super.onUserInvisible();
    }

}
