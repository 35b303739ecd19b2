package com.sina.ggt.quote.detail.introduction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.sina.ggt.httpprovider.data.StockHolder;
import com.sina.ggt.widget.ProgressContent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The ten largest holders and the ten largest holders of floating shares of a stock, each for the
 * latest report date the F10 service sends (the first entry of its map). The restricted-share
 * section has no data in that reply and stays hidden.
 */
public class StockHolderActivity extends NBBaseActivity<NBActivityPresenter> implements ProgressContent.OnProgressItemClickListener {

    private static final String KEY_QUOTATION = "quotation_key";

    TitleBar titleBar;
    ViewGroup stockHolderLimitContainerView;
    View lineLimitView;
    ViewGroup flowStockHolderContainerView;
    ProgressContent progressContent;
    TextView limitTimeView;
    TextView numberView;
    TextView totalMoneyPercentView;
    TextView typeView;
    TextView flowTimeView;
    RecyclerView flowRecyclerView;
    TextView timeView;
    RecyclerView recyclerView;

    private Quotation quotation;
    private StockHolderAdapter adapter = new StockHolderAdapter();
    private StockHolderAdapter flowAdapter = new StockHolderAdapter();
    private Subscription subscription;

    public static Intent buildIntent(Context context, Quotation quotation) {
        Intent intent = new Intent(context, StockHolderActivity.class);
        intent.putExtra(KEY_QUOTATION, quotation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_holder);
        ButterKnife.bind(this);
        quotation = getIntent().getParcelableExtra(KEY_QUOTATION);
        titleBar.setLeftIconAction(v -> finish());
        stockHolderLimitContainerView.setVisibility(View.GONE);
        lineLimitView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        flowRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        flowRecyclerView.setAdapter(flowAdapter);
        progressContent.setProgressItemClickListener(this);
        loadData();
    }

    private void loadData() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        progressContent.showProgress();
        subscription = HttpApiFactory.getYwaSinaProxyApi().getF10Result(
                new F10Param.Builder(quotation.getMarketCode()).withStockHolder().build())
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
                        if (f10Result == null || f10Result.stockHolders == null || f10Result.stockHolders.isEmpty()) {
                            progressContent.showEmpty();
                            return;
                        }
                        showHolders(f10Result.stockHolders, timeView, adapter);
                        if (f10Result.flowStockHolders == null || f10Result.flowStockHolders.isEmpty()) {
                            flowStockHolderContainerView.setVisibility(View.GONE);
                        } else {
                            flowStockHolderContainerView.setVisibility(View.VISIBLE);
                            showHolders(f10Result.flowStockHolders, flowTimeView, flowAdapter);
                        }
                        progressContent.showContent();
                    }
                });
    }

    private static void showHolders(LinkedHashMap<String, List<StockHolder>> holders, TextView dateView, StockHolderAdapter holderAdapter) {
        Map.Entry<String, List<StockHolder>> latest = holders.entrySet().iterator().next();
        dateView.setText(latest.getKey());
        holderAdapter.setDatas(latest.getValue());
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
