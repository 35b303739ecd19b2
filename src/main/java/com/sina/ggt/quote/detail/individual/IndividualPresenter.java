/*
 * Fetches the stock type for the current quotation's market code and hands each successful result
 * to the view. A request starts at view creation only when the view reports portrait orientation,
 * and loadStockType can also be called directly. The single stockTypeSub subscription is cancelled
 * before each new request and again when the view is destroyed.
 */
package com.sina.ggt.quote.detail.individual;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBFragmentPresenter;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.httpprovider.data.StockType;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class IndividualPresenter extends NBFragmentPresenter<IndividualModel, IndividualView> {
    private Subscription stockTypeSub;
    /**
     * Must be set through setQuotationModel before loadStockType runs, because its market code is
     * the request key.
     */
    private Quotation quotationModel;

    public void setQuotationModel(Quotation quotationModel) {
        this.quotationModel = quotationModel;
    }

    public IndividualPresenter(IndividualView view) {
        this(new IndividualModel(), view);
    }


    public IndividualPresenter(IndividualModel model, IndividualView view) {
        super(model, view);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        if (view.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            loadStockType();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribe(stockTypeSub);
    }

    public void loadStockType() {
        // Cancelling the previous request first keeps at most one in flight, so a slow earlier
        // response cannot overwrite a newer one.
        unsubscribe(stockTypeSub);
        stockTypeSub = HttpApiFactory.getSinaTouZiApi()
                .getStockType(quotationModel.getMarketCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<StockType>>() {
                    @Override
                    public void onNext(SinaResult<StockType> result) {
                        // Unsuccessful results are dropped silently, and the view keeps whatever
                        // it showed before.
                        if (result.isSuccess()) {
                            view.showStockType(result.result.data);
                        }
                    }
                });
    }


    /**
     * Null or already cancelled subscriptions are skipped, so both loadStockType and onDestroyView
     * can call this without checking first.
     */
    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
