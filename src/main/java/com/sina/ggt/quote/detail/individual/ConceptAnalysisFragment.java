/*
 * Shows the concept themes a stock belongs to, each listing member stocks, and keeps those
 * members' quotes live. The stock arrives as a Parcelable argument from build. Once the view
 * exists and the page is visible, loadData fetches themes for its market code, hands them to the
 * adapter and then subscribes to live quotes for the adapter's stocks. QuotationEvent posts are
 * received only between onResume and onPause; they update the adapter but redraw only while
 * visible. The HTTP request is cancelled with the view, and the quote subscription is closed on
 * pause and reopened on resume.
 */
package com.sina.ggt.quote.detail.individual;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.httpprovider.data.StockTheme;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.detail.adapter.ConceptAnalysisAdapter;
import com.sina.ggt.quote.list.QuoteListActivity;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Registers itself as the adapter's item listener, so taps on a theme's "more" link or on a stock
 * open new screens from here.
 */
public class ConceptAnalysisFragment extends NBBaseFragment
        implements ConceptAnalysisAdapter.OnConceptAnalysisItemListener {
    /**
     * Bundle key that build writes the Quotation under and onViewCreated reads it back from.
     */
    private static final String KEY_QUOTATION_DATA = "quotation_data";
    private ConceptAnalysisAdapter adapter;
    /**
     * Pending theme-list request; replaced on each loadData and cancelled in onDestroyView.
     */
    private rx.Subscription subscription;
    /**
     * Null until onViewCreated reads the arguments, so loadData must not run before that.
     */
    private Quotation quotation;
    /**
     * Live quote subscription for the stocks the adapter lists; opened by subscribe, closed on
     * pause or before resubscribing.
     */
    private Subscription sinaSubscription;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.progressContent) ProgressContent progressContent;

    /**
     * Puts the quotation in the arguments, which the framework restores when it re-creates the
     * fragment, instead of passing it through a constructor.
     */
    public static ConceptAnalysisFragment build(Quotation quotation) {
        ConceptAnalysisFragment fragment = new ConceptAnalysisFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_QUOTATION_DATA, quotation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_concept_analysis, container, false);
        // Fills the @BindView fields; every later use of recyclerView or progressContent depends
        // on this having run.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before loadData, which dereferences quotation.
        quotation = getArguments().getParcelable(KEY_QUOTATION_DATA);

        initRecyclerView();

        // Tapping the error view retries the same request.
        progressContent.setProgressItemClickListener(
                new ProgressContent.OnProgressItemClickListener() {
                    @Override
                    public void onErrorClick() {
                        showProgress();
                        loadData();
                    }
                });

        // In a pager only the visible page loads here; a hidden page waits for
        // setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            showProgress();
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending request so its callbacks stop reaching views that are gone.
        unSubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Event bus registration and the quote subscription follow resumed state, so no quote
        // pushes are handled while paused.
        EventBus.getDefault().register(this);
        subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        unSinaSubscribe();
    }

    @Subscribe
    public void onQuotationEvent(QuotationEvent event) {
        // The adapter always takes the new quote; hidden pages skip the redraw and catch up when
        // setUserVisibleHint(true) calls notifyDataSetChanged.
        adapter.updateQuotation(event.quotation);
        boolean isVisible = getUserVisibleHint();
        if (isVisible) {
            adapter.delayNotifyChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists; the getView check leaves the first load to
        // onViewCreated then. Each time the page becomes visible it redraws any rows and reloads
        // from the server.
        if (isVisibleToUser && getView() != null) {
            if (adapter != null && adapter.getItemCount() != 0) {
                adapter.notifyDataSetChanged();
            }
            showProgress();
            loadData();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the fragment both in its constructor and as item listener.
        adapter = new ConceptAnalysisAdapter(this);
        adapter.setConceptAnalysisItemListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Cancels any earlier request so an older response cannot overwrite a newer one.
        unSubscribe();

        // Results move to the main thread because both callbacks change views.
        subscription =
                HttpApiFactory.getSinaTouZiApi()
                        .getStockThemes(quotation.getMarketCode())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NBSubscriber<SinaResult<List<StockTheme>>>() {
                            @Override
                            public void onError(NBException e) {
                                super.onError(e);
                                showError();
                            }

                            @Override
                            public void onNext(SinaResult<List<StockTheme>> result) {
                                // An unsuccessful result shows the error view, as onError does.
                                if (result.isSuccess()) {
                                    showStockThemes(result.result.data);
                                } else {
                                    showError();
                                }
                            }
                        });
    }

    private void showProgress() {
        progressContent.showProgress();
    }

    /**
     * Unlike showProgress, checks for null, since this runs from network callbacks.
     */
    private void showError() {
        if (progressContent != null) {
            progressContent.showError();
        }
    }

    /**
     * Picks the empty view when the adapter has no rows after the data is set, otherwise the list.
     */
    private void showContent() {
        if (adapter.getItemCount() == 0) {
            progressContent.showEmpty();
        } else {
            progressContent.showContent();
        }
    }

    /**
     * Order matters: the adapter must hold the new themes before subscribe reads getStocks from it
     * and before showContent checks its item count.
     */
    private void showStockThemes(List<StockTheme> stockThemes) {
        adapter.setStockThemes(stockThemes);
        if (getUserVisibleHint()) {
            adapter.notifyDataSetChanged();
        }
        subscribe();
        showContent();
    }

    private void unSubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void unSinaSubscribe() {
        if (sinaSubscription != null) {
            sinaSubscription.unsubscribe();
        }
    }

    /**
     * Does nothing while hidden or when the adapter lists no stocks; otherwise replaces the
     * previous quote subscription with one covering every current code, e.g. three listed stocks
     * give a three-element array.
     */
    private void subscribe() {
        if (getUserVisibleHint()) {
            List<String> stocks = adapter.getStocks();
            if (stocks == null || stocks.isEmpty()) {
                return;
            }
            String[] stockArr = new String[stocks.size()];
            stocks.toArray(stockArr);
            unSinaSubscribe();
            sinaSubscription = QuotationSubscriptions.stockSubscription(stockArr);
        }
    }

    /**
     * Ignores a null theme; otherwise opens the theme's stock list and records a NativeAppClick
     * event carrying the theme id.
     */
    @Override
    public void onMoreClick(StockTheme stockTheme) {
        if (stockTheme != null) {
            getActivity().startActivity(QuoteListActivity.buildThemeIntent(getActivity(), stockTheme));
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withTitle("个股详情页")
                    .withElementContent("概念分析-查看更多")
                    .withParam("concept_id", stockTheme.id)
                    .track();
        }
    }

    /**
     * Opens the detail screen for the tapped stock and records its market code as the symbol
     * parameter.
     */
    @Override
    public void onStockClck(Quotation stock) {
        getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), stock));
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("个股详情页")
                .withElementContent("概念分析-个股名称")
                .withParam("symbol", stock.getMarketCode())
                .track();
    }

    /**
     * Re-binds the rows under the new skin; adapter is null before onViewCreated, hence the check.
     */
    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        super.onThemeUpdate(skinTheme);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
