/*
 * Shows stock search results in a vertical list and marks each result that is already in the
 * user's optional-stock list before handing it to the adapter. showSearchResult is the entry
 * point: it flags the entries through handleData, passes them to SearchAdapter, caches them and
 * switches the progress container to its content view. onUserVisible replays that cache when the
 * page becomes visible again, and onDestroyView drops it. Clicking a normal result records it in
 * search history, then either posts a SearchEvent and finishes the activity, when the launching
 * intent's "isBuyOrSell" extra is true, or opens the quotation detail screen. Adding a result to
 * the optional list sends a tracking event.
 */
package com.sina.ggt.quote.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.lorneza.trade.event.SearchEvent;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.quote.search.fragment.adapter.SearchAdapter;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.utils.SearchHistoryutil;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultFragment extends NBLazyFragment implements SearchAdapter.OnQuotaionItemClickListener {
    private Unbinder bind;

    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SearchAdapter searchAdapter;
    private LinearLayoutManager lm;

    /**
     * Last non-empty result list shown; it is null until the first result arrives and again after
     * onDestroyView.
     */
    private List<Stock> cacheQuotations;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, because initViews uses progressContent and
        // recyclerView; the Unbinder is kept so onDestroy can release the views.
        bind = ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        progressContent.showContent();
        lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        searchAdapter = new SearchAdapter();
        // Puts the adapter into search-result mode and routes item clicks and add actions back to
        // this fragment's callbacks.
        searchAdapter.setShowSearchResult(true);
        searchAdapter.setOnQuotaionItemClickListener(this);
        recyclerView.setAdapter(searchAdapter);
        recyclerView.setLayoutManager(lm);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Replays the cached results only when there are some, so a fragment whose view was
        // destroyed shows nothing until new results come in.
        if (cacheQuotations != null && cacheQuotations.size() > 0) {
            showSearchResult(cacheQuotations);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.cacheQuotations = null;
    }

    public void showSearchError() {
        // Null check because the bound view is absent before binding and after unbinding.
        if (progressContent != null) {
            progressContent.showError();
        }
    }

    private void handleData(List<Stock> quotations) {
        List<Stock> optionalStockDataList = OptionalStockDataManager.getOptionalStockDataList();

        // With a null or empty optional list, every isAdd flag keeps its current value.
        if (optionalStockDataList != null && !optionalStockDataList.isEmpty()) {
            for (Stock quotation : quotations) {
                // A result can still end up flagged when contains is false: if any optional stock
                // has the same market code, the loop below sets isAdd to true.
                quotation.isAdd = optionalStockDataList.contains(quotation);
                for (Stock stock : optionalStockDataList) {
                    if (stock.getMarketCode().equals(quotation.getMarketCode())) {
                        quotation.isAdd = true;
                        break;
                    }
                }
            }
        }

    }

    public void showSearchEmpty() {
        progressContent.showEmpty();
    }

    public static boolean isFuExchange(Stock quotation) {
        return "COMEX".equals(quotation.market) || "FU".equals(quotation.exchange);
    }

    @Override
    public void onNormalQuotationClick(Stock quotation) {
        if (getActivity() != null) {
            SearchHistoryutil.addSearchHistory(getActivity(), quotation);
            // The extra defaults to false when absent, so the detail screen opens unless the
            // caller asked for a pick-and-return.
            if (getActivity().getIntent().getBooleanExtra("isBuyOrSell", false)) {
                EventBus.getDefault().post(new SearchEvent(quotation));
                getActivity().finish();
            } else {
                getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
            }
        }
    }

    @Override
    public void onTopQuotationClick(Quotation quotation) {

    }

    @Override
    public void onClearAllQuotations() {

    }

    @Override
    public void onAdd(Stock quotation) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("股票搜索页")
                .withElementContent("加自选")
                .withParam("symbol", quotation.getMarketCode())
                .track();
    }

    public void showSearchResult(List<Stock> normalData) {
        // A null or empty list returns early, leaving the adapter, the cache and the progress
        // state as they were.
        if (normalData == null || normalData.isEmpty()) {
            return;
        }
        handleData(normalData);
        searchAdapter.addNormalData(normalData);
        cacheQuotations = normalData;
        progressContent.showContent();

    }
}
