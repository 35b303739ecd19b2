/*
 * Lists hot searches and search history through SimSearchAdapter, and turns taps on either list
 * into stock picks. The presenter built in createPresenter fills the list through showHotSearch
 * and showHistory. Those calls need initViews to have run, since it creates searchAdapter during
 * onViewCreated. History is filtered when the host is a trade-mode SearchActivity. Each entry is
 * then flagged isAdd against the optional-stock list before display. Taps go to
 * SimSearchUtil.handleStockClick. Hot-search taps it accepts are also written to search history.
 */
package com.sina.ggt.similarKline.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.quote.search.SearchActivity;
import com.sina.ggt.quote.search.fragment.SearchFragmentModel;
import com.sina.ggt.quote.search.fragment.SearchFragmentPresenter;
import com.sina.ggt.quote.search.fragment.SearchFragmentView;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.similarKline.SearchStockClickEvent;
import com.sina.ggt.utils.SearchHistoryutil;
import com.sina.ggt.utils.StockUtils;

import java.util.Collection;
import java.util.List;

public class SimSearchFragment extends NBLazyFragment<SearchFragmentPresenter> implements SearchFragmentView, SimSearchAdapter.OnSearchItemClickListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SimSearchAdapter searchAdapter;
    private LinearLayoutManager lm;
    private Unbinder bind;

    public SimSearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so onDestroy can release the ButterKnife bindings.
        bind = ButterKnife.bind(this, view);
        initViews();
    }

    @Override
    public SearchFragmentPresenter createPresenter() {
        // Passes this fragment as the view, so the presenter's results arrive in showHotSearch and
        // showHistory.
        return new SearchFragmentPresenter(new SearchFragmentModel(), this);
    }


    private void initViews() {
        searchAdapter = new SimSearchAdapter();
        searchAdapter.setOnQuotaionItemClickListener(this);
        lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(searchAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    @Override
    public void showHotSearch(List<Quotation> quotations) {
        // Hot searches are skipped only when the host is a SearchActivity whose isFromTrade is
        // true. With no activity they are still shown.
        if (getActivity() == null || !(getActivity() instanceof SearchActivity) || !((SearchActivity) getActivity()).isFromTrade()) {
            searchAdapter.showHotSearch(quotations);
        }
    }

    @Override
    public void showHistory(List<Stock> stocks) {
        // Filtering runs first, so only the stocks that remain are flagged and passed to the
        // adapter.
        stocks = filterAStock(stocks);
        handleData(stocks);
        searchAdapter.addNormalData(stocks);
    }

    /**
     * 过滤A股票
     *
     * @param stocks
     */
    private List<Stock> filterAStock(List<Stock> stocks) {
        if (stocks == null) {
            return stocks;
        }
        if (getActivity() != null && getActivity() instanceof SearchActivity && ((SearchActivity) getActivity()).isFromTrade()) {
            // Keeps stocks whose isFromSina is false. For example, [A(isFromSina true), B(false)]
            // becomes [B]. Collections2.filter returns a live view, so it is copied into a new
            // ArrayList.
            Collection<Stock> stockCollections = Collections2.filter(stocks, new Predicate<Stock>() {
                @Override
                public boolean apply(Stock input) {
                    if (input.isFromSina) {
                        return false;
                    } else {
                        return true;
                    }
                }
            });

            stocks = Lists.newArrayList(stockCollections);
        }
        return stocks;
    }

    private void handleData(List<Stock> stocks) {
        // Null or empty history needs no flagging.
        if (stocks == null || stocks.isEmpty()) {
            return;
        }

        List<Stock> optionalData = OptionalStockDataManager.getOptionalStockDataList();
        // With no optional stocks, existing isAdd values are left as they were rather than
        // cleared.
        if (optionalData != null && !optionalData.isEmpty()) {
            for (Stock stock : stocks) {
                // Starts from equals-based membership. The inner loop then also counts a stock as
                // added when any optional stock shares its market code.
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

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        // Sets the page title sent with the screen-view tracking event.
        return super.buildTrackViewScreen().withTitle("股票搜索页");
    }


    @Override
    public void onHistorySearchClick(Stock quotation) {
        // History taps are not written back to history, since the entry is already there.
        if (getActivity() != null) {
            SimSearchUtil.handleStockClick(getActivity(), quotation, SearchStockClickEvent.FROM_HISTORY_SEARCH);
        }
    }

    @Override
    public void onHotSearchClick(Quotation quotation) {
        Stock stock = StockUtils.createStockFromQuotation(quotation);
        // Only taps that handleStockClick accepts (sh or sz codes) are recorded in history.
        if (SimSearchUtil.handleStockClick(getActivity(), stock, SearchStockClickEvent.FROM_HOT_SEARCH)) {
            // A non-empty exchange picks createStockFromQuotation for the history entry. Otherwise
            // createNoHSGTButAStockFromQuotation builds it.
            if (!TextUtils.isEmpty(quotation.exchange)) {
                SearchHistoryutil.addSearchHistory(getActivity(), StockUtils.createStockFromQuotation(quotation));
            } else {
                SearchHistoryutil.addSearchHistory(getActivity(), StockUtils.createNoHSGTButAStockFromQuotation(quotation));
            }
        }
    }
}
