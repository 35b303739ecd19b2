/*
 * Shows a remote list of stocks, keeps their live quotes current while the fragment is visible,
 * and opens detail screens on a row tap or a pull-up drag. Each time the fragment becomes visible,
 * loadData requests the list. showDkStockList turns the entries into Quotation objects, fills them
 * from cacheMap when it can, hands them to the adapter and opens a quote push subscription.
 * EventBus then routes each QuotationEvent to the adapter. When the fragment is hidden, the
 * request and push subscription are released and the current quotes are saved in cacheMap, so the
 * next load starts from the last seen values.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.SidHelper;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import rx.Subscription;
import com.sina.ggt.NBException;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.DkStock;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.widget.DragLayout;
import com.sina.ggt.support.widget.FootRefreshContainer;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;

public class MultiaspectHotStocksPondFragment extends NBLazyFragment implements MultiaspectHotStocksPondAdapter.ItemClickListener, DragLayout.OnDragUpListener, ProgressContent.OnProgressItemClickListener {
    private EventBus eventBus = EventBus.getDefault();
    private Unbinder unbinder;
    private MultiaspectHotStocksPondAdapter adapter;
    /**
     * Push subscription for the listed market codes; subscribe() replaces it and unSubscribe()
     * releases it.
     */
    private Subscription sinaSubscription;
    /**
     * True only between onUserVisible and onUserInvisible; subscribe() checks it so a push
     * subscription is opened only while the fragment is shown.
     */
    private boolean isResume;
    /**
     * Quotes keyed by market code, taken from the adapter each time the fragment is hidden and
     * used to prefill rows on the next load.
     */
    private Map<String, Quotation> cacheMap = new HashMap<>();
    /**
     * The list request, kept apart from sinaSubscription so onDestroyView and onUserInvisible can
     * cancel it.
     */
    private rx.Subscription subscribe;

    @BindView(R.id.pc_hot_stock_container)
    ProgressContent progressContent;
    @BindView(R.id.rv_hot_stocks_pond)
    RecyclerView recyclerView;
    @BindView(R.id.dl)
    DragLayout dragLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hot_stocks_pond, container, false);
        // ButterKnife fills the @BindView fields here; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drag callbacks arrive in onReleaseToJump, onStateJump and onStateCancel.
        dragLayout.setOnDragUpListener(this);
        initRecyclerView();
        // A tap on the error view calls onErrorClick, which retries the load.
        progressContent.setProgressItemClickListener(this);
    }

    private void initRecyclerView() {
        adapter = new MultiaspectHotStocksPondAdapter();
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Row updates are allowed only while the list is idle; dragging and settling both
                // freeze them, so pushed quotes don't rebind rows while the list moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setCanUpdateData(true);
                }
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    adapter.setCanUpdateData(false);
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter.setCanUpdateData(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        progressContent.showProgress();


        // Results are observed on the main thread because both callbacks touch views.
        subscribe = HttpApiFactory.getSinaTouZiApi().getDKStocksList(1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<SinaResult<List<DkStock>>>() {

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        // ButterKnife's unbind sets progressContent to null, so this check covers
                        // a callback that runs after the view is gone.
                        if (progressContent != null) {
                            progressContent.showError();
                        }
                    }

                    @Override
                    public void onNext(SinaResult<List<DkStock>> listSinaResult) {
                        if (listSinaResult.isSuccess()) {
                            // With an empty list, dragging is forced off so the pull-up jump is
                            // not offered when nothing is listed.
                            if (listSinaResult.result.data.size() == 0) {
                                progressContent.showEmpty();
                                dragLayout.setForceNoDrag(true);
                            } else {
                                dragLayout.setForceNoDrag(false);
                                showDkStockList(listSinaResult.result.data);
                            }

                        } else {
                            if (progressContent != null) {
                                progressContent.showError();
                            }
                        }
                    }
                });
    }

    /**
     * Each marketCode is split by SidHelper.parseSid: element 0 becomes the market and element 1
     * the code. The rest of each quote starts blank unless the cache holds it. The adapter then
     * gets the list, the push subscription opens, and the content or empty state is shown.
     */
    private void showDkStockList(List<DkStock> data) {
        List<Quotation> quotations = new ArrayList<>();
        Quotation quotation;
        for (DkStock item : data) {
            quotation = new Quotation();
            String[] split = SidHelper.parseSid(item.marketCode);
            quotation.market = split[0];
            quotation.code = split[1];
            quotations.add(quotation);
        }

        // The cache is non-empty only after the fragment has been hidden at least once.
        if (cacheMap.size() != 0) {
            updateQuotationFromCache(quotations);
        }

        adapter.setQuotations(quotations);
        subscribe();
        showContent();
    }

    /**
     * Copies the cached values for the same market code, so rows show their last known prices
     * before any push arrives. For example, if the list holds A and B and the cache holds only B,
     * then B is prefilled and A stays blank.
     */
    private void updateQuotationFromCache(List<Quotation> quotations) {
        for (Quotation quotation : quotations) {
            if (cacheMap.containsKey(quotation.getMarketCode())) {
                quotation.copy(cacheMap.get(quotation.getMarketCode()));
            }
        }
    }

    private void showContent() {
        if (adapter.getItemCount() == 0) {
            progressContent.showEmpty();
        } else {
            progressContent.showContent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the pending request keeps onNext from touching views after they are unbound.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        // Unbinding sets the three bound view fields to null.
        unbinder.unbind();
    }

    @Override
    public void onErrorClick() {
        progressContent.showProgress();
        // loadData shows the progress view again, so this request behaves like a fresh load.
        loadData();

    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (recyclerView != null) {
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
            // Each time the fragment is shown, the list is made unfocusable and reset to its first
            // row.
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
        // The check is needed because EventBus throws if the same subscriber is registered twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        // Set before loadData so that subscribe(), reached from the response, goes ahead.
        isResume = true;
        loadData();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();

        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        isResume = false;
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        unSubscribe();
        // Saves the quotes as they stand when the fragment is hidden, ready for
        // updateQuotationFromCache on the next load.
        updateCache(adapter.getQuotations());
    }

    private void updateCache(List<Quotation> quotations) {
        // Clearing first drops codes that are no longer listed. If two quotes share a market code,
        // the later one wins.
        cacheMap.clear();
        for (Quotation quotation : quotations) {
            cacheMap.put(quotation.getMarketCode(), quotation);
        }
    }

    /**
     * Does nothing unless the fragment is visible, the adapter exists and it holds quotes. It then
     * collects market codes in row order and releases any previous push subscription before
     * opening one for the current rows.
     */
    private void subscribe() {
        if (!isResume) {
            return;
        }
        if (adapter == null) {
            return;
        }
        List<Quotation> quotations = adapter.getQuotations();
        if (quotations == null || quotations.isEmpty()) {
            return;
        }
        String[] marketCodes = new String[quotations.size()];
        for (int i = 0; i < quotations.size(); i++) {
            marketCodes[i] = quotations.get(i).getMarketCode();
        }
        unSubscribe();
        sinaSubscription = QuotationSubscriptions.plainSubscription(marketCodes);
    }

    /**
     * The field is not set to null, so a later call unsubscribes the same object again.
     */
    private void unSubscribe() {
        if (sinaSubscription != null) {
            sinaSubscription.unsubscribe();
        }
    }

    /**
     * EventBus calls this for each pushed quote while the fragment is registered, between
     * onUserVisible and onUserInvisible.
     */
    @Subscribe
    public void onQuotationEvent(QuotationEvent event) {
        adapter.updateQuotation(event.quotation);
    }

    @Override
    public void onItemClick(Quotation quotation) {
        // A detached fragment has no activity, so the tap is ignored.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            startActivity(QotationDetailActivity.buildIntent(activity, quotation));
        }
    }

    @Override
    public void onReleaseToJump() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            startActivity(new Intent(activity, MultiaspectHotStocksDetailActivity.class));
            // The detail screen slides up from the bottom while the current screen stays in place.
            getActivity().overridePendingTransition(R.anim.bottom_to_top, R.anim.anim_static);
        }
    }

    @Override
    public void onStateJump() {
        // Once the drag passes the jump point, the footer shows its release prompt; onStateCancel
        // puts the pull prompt back.
        if (getFooter() != null) {
            getFooter().showRelease();
        }
    }

    @Override
    public void onStateCancel() {
        if (getFooter() != null) {
            getFooter().showPull();
        }
    }

    private FootRefreshContainer getFooter() {
        // Searches the RecyclerView's descendants, so this returns null when the footer row is not
        // laid out or is not a FootRefreshContainer.
        View container = recyclerView.findViewById(R.id.frc_refresh_container);
        if (container != null && container instanceof FootRefreshContainer) {
            return (FootRefreshContainer) container;
        }
        return null;
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        // Adds this screen's title to the base screen-view tracking builder.
        return super.buildTrackViewScreen().withTitle("选股-多空选股页");
    }


}
