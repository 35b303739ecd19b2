/*
 * Lists large orders for one market code, fetched each time the view is made visible.
 * setVisibility drives the request: VISIBLE starts a fetch, any other value cancels it, and
 * detaching from the window cancels it too. Each fetch first cancels the previous one, so at most
 * one subscription is held. Results are delivered on the main thread. A successful response with
 * items fills the adapter with a BigOrder built from the buy, sell and neutral volumes and the
 * item list. An empty list or a request error shows the lazily inflated error view, and a
 * non-success response changes nothing.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortevio.retrofit2.RequestSubscriber;
import com.nortevio.retrofit2.error.RequestError;
import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.api.BigOrderApi;
import com.nortevio.stock.chart.model.BigOrder;
import com.nortevio.stock.chart.model.BillResult;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.nortevio.stock.chart.theme.ThemeColors;
import com.nortevio.stock.chart.widget.adapter.BigOrderAdapter;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * BigOrderView - 大单视图组件
 */
public class BigOrderView extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BigOrderAdapter adapter;
    private ViewStub errorStub;
    private View errorView;
    private Subscription subscription;

    /**
     * scale and marketCode are sent with every fetch, and these initial values are used until the
     * setters replace them.
     */
    private float scale = 26.48f;
    private String marketCode = "sz000651";

    public BigOrderView(Context context) {
        super(context);
        initViews();
    }

    /**
     * This constructor is used by XML inflation. Every constructor builds the child views, so each
     * instance has its recycler, adapter and error stub.
     */
    public BigOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BigOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Takes effect only on the next fetch, which starts at the next setVisibility(VISIBLE).
     */
    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_big_order, this, true);
        recyclerView = findViewById(R.id.rc_big_order);
        errorStub = findViewById(R.id.vs_error);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new BigOrderAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Runs before the error view exists, so its error-view branch is skipped here;
        // ensureErrorView colours that view when it is inflated.
        applyTheme();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            loadBigOrders();
        } else {
            unsubscribeQuietly(subscription);
        }
    }

    /**
     * Notifying the adapter forces every row to rebind after the background changes.
     */
    public void applyTheme() {
        setBackgroundColor(ThemeColors.ColorPalette.bigOrder.backgroundColor);

        if (errorView != null) {
            if (errorView instanceof TextView) {
                ((TextView) errorView).setTextColor(ThemeColors.ColorPalette.bigOrder.textColor);
            }
        }
        
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadBigOrders() {
        // Cancels any earlier request, so a slow older response cannot overwrite newer data.
        unsubscribeQuietly(subscription);
        subscription = BigOrderApi.fetchBigOrder(marketCode, scale)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleResult((SinaResult) o);
                        }

                        public void handleResult(SinaResult<BillResult> resultProtocol) {
                            // A non-success response leaves both the previous rows and the
                            // error-view state as they were.
                            if (resultProtocol.isSuccess()) {
                                if (resultProtocol.result.data.list == null || resultProtocol.result.data.list.isEmpty()) {
                                    showError();
                                } else {
                                    BigOrder bigOrder = new BigOrder();
                                    BigOrder.BuySellData buySellData = new BigOrder.BuySellData();
                                    buySellData.buyValue = resultProtocol.result.data.buyVolume;
                                    buySellData.sellValue = resultProtocol.result.data.sellVolume;
                                    buySellData.neutralValue = resultProtocol.result.data.neutralVolume;
                                    bigOrder.buySellData = buySellData;
                                    bigOrder.items = (ArrayList) resultProtocol.result.data.list;
                                    // Replaces the whole order model, including the totals and the
                                    // items, for each successful response.
                                    adapter.setOrder(bigOrder);
                                    showData();
                                    adapter.notifyDataSetChanged();
                                    showData();
                                }
                            }
                        }

                        @Override
                        protected void onRequestError(RequestError error) {
                            super.onRequestError(error);
                            showError();
                        }
                    });
    }


    /**
     * Inflates the stub when needed, only to hide it, so later calls always have a view to toggle.
     */
    private void showData() {
        ensureErrorView();
        errorView.setVisibility(View.GONE);
    }

    private void showError() {
        ensureErrorView();
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * A ViewStub can inflate only once, so the result is kept in errorView and reused.
     */
    private void ensureErrorView() {
        if (errorView == null) {
            errorView = errorStub.inflate();
            // 设置错误视图的颜色
            if (errorView instanceof TextView) {
                ((TextView) errorView).setTextColor(ThemeColors.ColorPalette.bigOrder.textColor);
                errorView.setBackgroundColor(ThemeColors.ColorPalette.bigOrder.backgroundColor);
            }
        }
    }

    /**
     * Ignores null or already-cancelled subscriptions, so it can be called repeatedly, or before
     * any fetch has run.
     */
    private void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribeQuietly(subscription);
    }

    /**
     * Like setMarketCode, this applies from the next fetch onward.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}
