/*
 * Shows search results in a list, with a ProgressContent switching between content, empty and
 * error states. showSearchResult flags each stock's isAdd against the optional-stock list and
 * hands the list to the adapter. It also caches the list, so onUserVisible can show it again when
 * the fragment becomes visible. onDestroyView drops that cache. Result taps go to
 * SimSearchUtil.handleStockClick as manual searches, and accepted ones are saved to search
 * history.
 */
package com.sina.ggt.similarKline.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.data.Stock;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.similarKline.SearchStockClickEvent;
import com.sina.ggt.utils.SearchHistoryutil;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;

public class SimSearchResultFragment extends NBLazyFragment implements SimSearchResultAdapter.OnSearchResultClickListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    private SimSearchResultAdapter searchAdapter;
    private LinearLayoutManager lm;
    private Unbinder bind;

    public SimSearchResultFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind = ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        // Starts in the content state, so no empty or error view shows before a result arrives.
        progressContent.showContent();
        lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);

        searchAdapter = new SimSearchResultAdapter();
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
        //如果搜索结果非空，则重新展示数据
        if (cacheQuotations != null && cacheQuotations.size() > 0) {
            showSearchResult(cacheQuotations);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, onUserVisible has nothing to replay until a new non-empty result
        // arrives.
        cacheQuotations = null;
    }

    public void showSearchError() {
        // progressContent is null before binding and after unbind, so the check keeps late error
        // callbacks from crashing.
        if (progressContent != null) {
            progressContent.showError();
        }
    }

    /**
     * Expects a non-null list; the caller showSearchResult passes only non-empty lists. Flagging
     * follows the same rule as in SimSearchFragment: equality or a matching market code.
     */
    private void handleData(List<Stock> stocks) {
        List<Stock> optionalData = OptionalStockDataManager.getOptionalStockDataList();
        if (optionalData != null && !optionalData.isEmpty()) {
            for (Stock stock : stocks) {
                stock.isAdd = optionalData.contains(stock);
                for (Stock optionalQuotation : optionalData) {
                    if (optionalQuotation.getMarketCode().equals(stock.getMarketCode())) {
                        stock.isAdd = true;
                        break;
                    }
                }
            }
        }
    }

    public void showSearchEmpty() {
        progressContent.showEmpty();
    }


    @Override
    public void onSearchResultClick(Stock quotation) {
        // Results the handler rejects are not saved to history.
        if (getActivity() != null && SimSearchUtil.handleStockClick(getActivity(), quotation, SearchStockClickEvent.FROM_MANUAL_SEARCH)) {
            SearchHistoryutil.addSearchHistory(getActivity(), quotation);
        }
    }

    private List<Stock> cacheQuotations;

    public void showSearchResult(List<Stock> cacheQuotations) {
        // Null or empty results change nothing: the adapter, the cache and the progress state all
        // stay as they were.
        if (cacheQuotations != null && !cacheQuotations.isEmpty()) {
            handleData(cacheQuotations);

            searchAdapter.addNormalData(cacheQuotations);

            // The parameter shadows the field, so this. is what stores the cache used by
            // onUserVisible.
            this.cacheQuotations = cacheQuotations;

            progressContent.showContent();
        }
    }
}
