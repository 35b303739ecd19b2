package com.sina.ggt.quote.detail.introduction;

import android.content.Context;
import android.content.Intent;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.widget.ProgressContent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A full list of one stock's F10 data opened from its profile page: progress while the F10 reply
 * loads, the empty view when it holds none of the page's data, the error view with a retry.
 */
abstract class F10PageActivity extends NBBaseActivity<NBActivityPresenter> implements ProgressContent.OnProgressItemClickListener {

    private static final String KEY_QUOTATION = "quotation_key";

    TitleBar titleBar;
    ProgressContent progressContent;

    Quotation quotation;
    private Subscription subscription;

    static Intent buildIntent(Context context, Class<? extends F10PageActivity> page, Quotation quotation) {
        Intent intent = new Intent(context, page);
        intent.putExtra(KEY_QUOTATION, quotation);
        return intent;
    }

    /** The page's part of the F10 request. */
    abstract F10Param buildParam(F10Param.Builder builder);

    /** Shows the page's data of the reply; false when it holds none. */
    abstract boolean showResult(F10Result f10Result);

    /** Called once the views are bound: reads the stock, wires back and retry, starts the load. */
    void startPage() {
        quotation = getIntent().getParcelableExtra(KEY_QUOTATION);
        titleBar.setLeftIconAction(v -> finish());
        progressContent.setProgressItemClickListener(this);
        loadData();
    }

    private void loadData() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        progressContent.showProgress();
        subscription = HttpApiFactory.getYwaSinaProxyApi().getF10Result(buildParam(new F10Param.Builder(quotation.getMarketCode())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<F10Result>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        progressContent.showError();
                    }

                    @Override
                    public void onNext(F10Result f10Result) {
                        if (f10Result != null && showResult(f10Result)) {
                            progressContent.showContent();
                        } else {
                            progressContent.showEmpty();
                        }
                    }
                });
    }

    @Override
    public void onErrorClick() {
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
