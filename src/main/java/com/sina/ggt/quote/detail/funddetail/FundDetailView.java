package com.sina.ggt.quote.detail.funddetail;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.FundDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What FundDetailPresenter shows: today's flow, today's flow by order size (very large, large,
 * medium, small), the last five days, and the loading and error states.
 */
public interface FundDetailView extends MvpView {

    void showRecentFundInfo(FundDetailInfo data);

    void showRecentFundGatherInfo(ArrayList<Double> fundList);

    void showFiveDaysFundInfo(List<FundDetailInfo> data);

    void showProgress();

    void showError();
}
