package com.sina.ggt.quote.detail.introduction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.widget.ProgressContent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every dividend of a stock (the profile page shows only the latest three), loaded from the F10
 * service. A failed load offers a retry.
 */
public class ComDividentActivity extends NBBaseActivity<NBActivityPresenter> implements ProgressContent.OnProgressItemClickListener {

    private static final String KEY_QUOTATION = "quotation_key";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    private Quotation quotation;
    private ComDividentAdapter adapter;
    private Subscription subscription;

    public static Intent buildIntent(Context context, Quotation quotation) {
        Intent intent = new Intent(context, ComDividentActivity.class);
        intent.putExtra(KEY_QUOTATION, quotation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_divident);
        ButterKnife.bind(this);
        quotation = getIntent().getParcelableExtra(KEY_QUOTATION);
        titleBar.setLeftIconAction(v -> finish());
        adapter = new ComDividentAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        progressContent.setProgressItemClickListener(this);
        loadData();
    }

    private void loadData() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        progressContent.showProgress();
        subscription = HttpApiFactory.getYwaSinaProxyApi().getF10Result(
                new F10Param.Builder(quotation.getMarketCode()).withComDividents().build())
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
                        if (f10Result == null || f10Result.comDividents == null || f10Result.comDividents.isEmpty()) {
                            progressContent.showEmpty();
                            return;
                        }
                        adapter.setComDividents(f10Result.comDividents);
                        progressContent.showContent();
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
