/*
 * Callbacks the Me tab screen implements: shopping mall, sign-in state and credits, ordered
 * services, banners, quote-cache clearing results and the end of logout. Of these, the shown
 * MePresenter calls only logoutSuccess.
 */
package com.sina.ggt.me;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.Advertisement;

import java.util.List;

/**
 * What MePresenter asks of the Me tab.
 */
public interface MeView extends MvpView {
    void showShoppingMall();

    void showSignDefault();

    void showSignSuccess();

    void showSignCredits(int credits);

    void showOrderService(String title, String url);

    void showBannerView(List<Advertisement> banners);

    void signCallBack();

    void showClearQuoteDataError();

    /**
     * A boxed Boolean, so the value passed may be null.
     */
    void showClearQuoteDataSuccess(Boolean success);

    void logoutSuccess();
}
