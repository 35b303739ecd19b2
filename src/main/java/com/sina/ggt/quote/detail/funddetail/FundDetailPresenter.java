/*
 * Drives FundDetailView from FundDetailModel: loadData shows progress and starts three independent
 * requests for one market code, each feeding its own view method. Each request keeps its own
 * Subscription field. Starting a request cancels the previous one of the same kind, and
 * onDestroyView cancels all three so their callbacks stop once the view is destroyed. A failure in
 * any request calls showError.
 */
package com.sina.ggt.quote.detail.funddetail;

import com.sina.ggt.NBException;
import com.sina.ggt.NBFragmentPresenter;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.data.FundDetailInfo;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class FundDetailPresenter extends NBFragmentPresenter<FundDetailModel, FundDetailView> {
    private Subscription recentFundGatherInfoSub;
    private Subscription fiveDaysFundInfoSub;
    private Subscription recentFundInfoSub;

    public FundDetailPresenter(FundDetailModel model, FundDetailView view) {
        super(model, view);
    }

    /**
     * Progress shows first; each show method on the view switches back to content when its data
     * arrives.
     */
    public void loadData(String code) {
        view.showProgress();
        fetchRecentFundInfo(code);
        fetchFiveDaysFundInfo(code);
        fetchRecentFundGatherInfo(code);
    }

    private void fetchRecentFundGatherInfo(String code) {
        // Cancelling first keeps repeated loadData calls from leaving two live subscriptions of
        // this kind.
        unSubscribe(recentFundGatherInfoSub);
        recentFundGatherInfoSub = model.fetchRecentFundGatherInfo(code)
                .subscribe(new NBSubscriber<Result<FundDetailInfo>>() {
                    @Override
                    public void onNext(Result<FundDetailInfo> resultGeneralModel) {
                        if (resultGeneralModel.isSuccess() && resultGeneralModel.data != null) {
                            // The order here sets bar positions in the fragment's chart: very
                            // large at x 0 through small at x 3.
                            ArrayList<Double> list = new ArrayList<>();
                            list.add(resultGeneralModel.data.veryLargeIn);//超大单流入
                            list.add(resultGeneralModel.data.largeIn);//大单流入
                            list.add(resultGeneralModel.data.mediumIn);//中单流入
                            list.add(resultGeneralModel.data.smallIn);//小单流入
                            view.showRecentFundGatherInfo(list);
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        view.showError();
                    }
                });
    }

    private void fetchFiveDaysFundInfo(String code) {
        unSubscribe(fiveDaysFundInfoSub);
        fiveDaysFundInfoSub = model.fetchFiveDaysFundInfo(code)
                .subscribe(new NBSubscriber<Result<List<FundDetailInfo>>>() {
                    @Override
                    public void onNext(Result<List<FundDetailInfo>> resultGeneralModel) {
                        // Only the success flag is checked; the data is passed on as received.
                        if (resultGeneralModel.isSuccess()) {
                            view.showFiveDaysFundInfo(resultGeneralModel.data);
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        view.showError();
                    }
                });
    }

    private void fetchRecentFundInfo(String code) {
        unSubscribe(recentFundInfoSub);
        recentFundInfoSub = model.fetchRecentFundInfo(code)
                .subscribe(new NBSubscriber<Result<FundDetailInfo>>() {
                    @Override
                    public void onNext(Result<FundDetailInfo> resultGeneralModel) {
                        // A successful result without data is ignored, and the progress state
                        // stays unless another request finishes.
                        if (resultGeneralModel.isSuccess() && resultGeneralModel.data != null) {
                            view.showRecentFundInfo(resultGeneralModel.data);
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        view.showError();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unSubscribe(recentFundGatherInfoSub);
        unSubscribe(fiveDaysFundInfoSub);
        unSubscribe(recentFundInfoSub);
    }

    /**
     * Skips null and already cancelled subscriptions, so it can run before the first request.
     */
    private void unSubscribe(Subscription subscription) {
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
