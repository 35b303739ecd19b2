/*
 * Shows up to three hot stocks in a horizontal list and keeps their prices live. When the page is
 * both bound and visible, loadData fetches the full hot-stock list and caches each quotation by
 * market code. It then sorts the list, shows the first three and opens a socket subscription for
 * every code. Quotation events from the event bus, registered only between onResume and onPause,
 * are copied into the cached objects in place. Each burst of events triggers one re-sort a second
 * later. Hiding the page drops the socket subscription, and unbinding also cancels a pending
 * fetch.
 */
package com.sina.ggt.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.mvp.framework.lifecycle.LifecyclePresenter;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.optional.OptionalStockComparator;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.quote.select.hotnugget.HotNuggetDetailActivity;
import com.sina.ggt.quote.select.hotnugget.HotNuggetModel;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.widget.DragHorizontalView;
import com.sina.ggt.utils.StockUtils;
import com.sina.ggt.utils.ToastUtils;
import com.sina.ggt.widget.ProgressContent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;

public class HotStockDelegate extends LifecyclePresenter {

    @BindView(R.id.rv_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.drag_hot_view)
    DragHorizontalView dragHorizontalView;

    @BindView(R.id.ll_hot_stock_container)
    LinearLayout hotStockContainer;

    @BindView(R.id.progressContent)
    ProgressContent progressContent;

    private HotStockAdapter hotStockAdapter;
    /**
     * Supplies the hot-stock list through getAllHotStocks.
     */
    private HotNuggetModel hotNuggetModel = new HotNuggetModel();
    /**
     * Socket subscription for the codes of the current list; subscribe replaces it, and hiding or
     * unbinding cancels it.
     */
    private Subscription sinaSubscription;
    /**
     * Set only by onUserVisible; it decides whether binding starts a load and whether subscribe
     * opens a socket subscription.
     */
    private boolean isVisible;

    //    刷新行情数据
    private HashMap<String, Quotation> cacheQuotationMap = new HashMap<>();
    /**
     * True while a delayed re-sort is posted, so a burst of quotation events leads to a single
     * post.
     */
    private boolean isNotifing;
    private Handler handler = new Handler();

    /**
     * Full list from the last fetch, holding the same objects as cacheQuotationMap, so in-place
     * copies from onQuotationEvent show up here; sortHotQuotations reorders this list itself.
     */
    private List<Quotation> hotQuotations;


    /**
     * Clears the flag before sorting, so events that arrive during or after the sort schedule a
     * fresh pass; any throwable is printed rather than passed to the handler.
     */
    private Runnable updateQuotationRunnable = new Runnable() {
        @Override
        public void run() {
            isNotifing = false;
            try {
                sortHotQuotations();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    private void sortHotQuotations() {
        List<Quotation> newQuotations = hotQuotations;
        if (newQuotations == null || newQuotations.isEmpty()) {
            return;
        }
        Collections.sort(newQuotations, new OptionalStockComparator.TotalUpDownComparator());
        // Only the top three are shown: with five quotations, the first three after sorting go to
        // the adapter as a subList view; with two, both are shown.
        if (newQuotations.size() > 3) {
            showHotStock(newQuotations.subList(0, 3));
        } else {
            showHotStock(newQuotations);
        }

    }


    /**
     * Synchronized so the check and set of isNotifing happen together. Example: events at 0, 200
     * and 700 ms post one runnable, which sorts at about 1000 ms; the later events only update
     * cached values.
     */
    private synchronized void delayNotifyQuotationChanged() {
        if (!isNotifing) {
            isNotifing = true;
            handler.postDelayed(updateQuotationRunnable, 1000);
        }
    }


    public boolean isVisible() {
        return isVisible;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delegate_hot_stock, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    protected void onBinded(View view, Bundle savedInstanceState) {
        super.onBinded(view, savedInstanceState);
        // If the page is not yet visible, the load waits until onUserVisible(true).
        if (isVisible()) {
            loadData();
        }
    }

    @Override
    protected void onUnBinded() {
        super.onUnBinded();
        // Cancels both the fetch and the socket subscription, so no result or quote update arrives
        // after unbinding.
        unSubscribe(hotStocksSubscription);
        unSinaSubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so each resume registers once; EventBus rejects a
        // second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    public void loadData() {
        // Fetch results touch progressContent and the adapter, so the views must be bound first.
        if (!isBinded()) {
            return;
        }
        loadHotStocks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onQuotationEvent(QuotationEvent event) {
        Quotation quotation = event.quotation;

        if (quotation == null) {
            return;
        }
        // Codes not in the current list are ignored; the lookup uses getMarketCode exactly as
        // showContent stored it.
        Quotation oldQuotation = cacheQuotationMap.get(quotation.getMarketCode());
        if (oldQuotation == null) {
            return;
        }

        // Copies into the existing object instead of replacing it, so hotQuotations sees the new
        // values without rebuilding.
        oldQuotation.copy(quotation);
        delayNotifyQuotationChanged();
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressContent.showContent();
        hotStockAdapter = new HotStockAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(hotStockAdapter);
        // Adds a stock only if its lowercased code is not already stored; when canStoreQuote
        // refuses, a toast appears instead.
        hotStockAdapter.setHotStockListener(new HotStockAdapter.HotStockListener() {
            @Override
            public void onAddOptional(Quotation quotation) {
                if (!OptionalStockDataManager.isExist(quotation.getMarketCode().toLowerCase())) {
                    if (!OptionalStockDataManager.canStoreQuote()) {
                        ToastUtils.show(NBApplication.from().getResources().getString(R.string.add_stock_failed));
                    } else {
                        OptionalStockDataManager.storeOptionalStock(StockUtils.createNoHSGTButAStockFromQuotation(quotation));
                        // Redraws the items after the stored stocks change.
                        hotStockAdapter.notifyDataSetChanged();
                        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("首页").withElementContent("热股淘金加自选")
                                .withParam("name", quotation.getMarketCode()).track();
                    }
                }
            }

            @Override
            public void onLookStock(Quotation quotation) {
                gotoQuotationDetail(quotation);
            }
        });
        // Dragging stays off until showHotStock receives a non-empty list; dragging past the end
        // opens the full hot-stock page.
        dragHorizontalView.setEnabled(false);
        dragHorizontalView.setOnDragListener(new DragHorizontalView.OnDragListener() {
            @Override
            public void onLoadMore() {
                // 更多
                getContext().startActivity(HotNuggetDetailActivity.buildIntent(getContext()));
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("首页").withElementContent("热股淘金池查看更多").track();
            }
        });
    }

    private void showHotStock(List<Quotation> quotations) {
        hotStockAdapter.setData(quotations);
        // A null or empty list leaves dragging disabled.
        dragHorizontalView.setEnabled(quotations != null && !quotations.isEmpty());
    }

    private void gotoQuotationDetail(Quotation quotation) {
        getContext().startActivity(QotationDetailActivity.buildIntent(getContext(), quotation));
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("首页").withElementContent("热股淘金池个股").withParam("name",quotation.getMarketCode()).track();
    }

    private rx.Subscription hotStocksSubscription;

    private void loadHotStocks() {
        // Cancels any earlier fetch, so only the latest result reaches the views.
        unSubscribe(hotStocksSubscription);
        hotStocksSubscription = hotNuggetModel.getAllHotStocks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<Quotation>>() {
                    @Override
                    public void onNext(List<Quotation> quotations) {
                        // An empty result and an error both end in the empty state.
                        if (quotations == null || quotations.isEmpty()) {
                            progressContent.showEmpty();
                        } else {
                            showContent(quotations);
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        progressContent.showEmpty();
                    }
                });
    }

    /**
     * Clears the cache first, so codes from an earlier fetch stop receiving updates.
     */
    private void showContent(List<Quotation> hotQuotations) {
        cacheQuotationMap.clear();
        this.hotQuotations = hotQuotations;
        if (hotQuotations == null || hotQuotations.isEmpty()) {
            progressContent.showEmpty();
        } else {
            for (Quotation quotation : hotQuotations) {
                cacheQuotationMap.put(quotation.getMarketCode(), quotation);
            }
            progressContent.showContent();
            sortHotQuotations();
        }
        // Runs even for an empty list: when visible, this drops the old socket subscription and
        // opens none.
        subscribe();
    }

    private void subscribe() {
        if (!isVisible()) {
            return;
        }
        // ArraySet drops duplicate codes before subscribing.
        Set<String> symbols = new ArraySet<>();
        if (hotQuotations != null) {
            for (Quotation quotation : hotQuotations) {
                symbols.add(quotation.getMarketCode());
            }
        }
        // Cancels the old subscription before opening a new one, so at most one is held in the
        // field.
        unSinaSubscribe();
        if (symbols.isEmpty()) {
            return;
        }

        sinaSubscription = QuotationSubscriptions.plainSubscription(symbols.toArray(new String[0]));
    }


    public void unSinaSubscribe() {
        if (sinaSubscription != null) {
            sinaSubscription.unsubscribe();
        }
    }

    /**
     * Skips null and already-cancelled subscriptions.
     */
    private void unSubscribe(rx.Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Showing the page reloads and resubscribes. Hiding it only cancels the socket subscription;
     * cached data stays, and a fetch that ends while the page is hidden shows its data but opens
     * no subscription, because subscribe returns early.
     */
    public void onUserVisible(boolean isVisible) {
        this.isVisible = isVisible;
        if (isVisible) {
            if (isBinded()) {
                loadData();
            }
        } else {
            unSinaSubscribe();
        }
    }
}
