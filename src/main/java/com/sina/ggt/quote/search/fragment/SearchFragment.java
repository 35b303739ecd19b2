/*
 * Shows the search screen's hot-stock and history entries in one list and handles taps on them.
 * The presenter feeds hot quotes and the stored history into the adapter. History is first
 * filtered when the screen was opened from trading, then marked against the user's watchlist. Taps
 * either open stock detail or, in buy or sell mode, post the chosen stock on the EventBus and
 * close the screen.
 */
package com.sina.ggt.quote.search.fragment;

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
import com.lorneza.trade.event.SearchEvent;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.quote.search.SearchActivity;
import com.sina.ggt.quote.search.fragment.adapter.SearchAdapter;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.utils.SearchHistoryutil;
import com.sina.ggt.utils.StockUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the adapter's click listener, so every item action comes back to this fragment.
 */
public class SearchFragment extends NBLazyFragment<SearchFragmentPresenter> implements SearchFragmentView, SearchAdapter.OnQuotaionItemClickListener {

    private LinearLayoutManager lm;
    private SearchAdapter searchAdapter;
    private Unbinder bind;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ButterKnife binds recyclerView here; initViews must run after this, and the binder is
        // kept so onDestroy can release the views.
        bind = ButterKnife.bind(this, view);

        initViews();
    }

    @Override
    public SearchFragmentPresenter createPresenter() {
        return new SearchFragmentPresenter(new SearchFragmentModel(), this);
    }


    /**
     * Builds a vertical list and registers this fragment for item clicks before the adapter is
     * attached.
     */
    private void initViews() {
        searchAdapter = new SearchAdapter();
        searchAdapter.setOnQuotaionItemClickListener(this);

        lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);

        recyclerView.setAdapter(searchAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings created in onViewCreated.
        bind.unbind();
    }

    @Override
    public void showHotSearch(List<Quotation> quotations) {
        searchAdapter.showHotSearch(quotations);
    }

    @Override
    public void showHistory(List<Stock> stocks) {
        // The order is filter, then mark watchlist membership, then hand the list to the adapter,
        // so the adapter gets flags that are already set.
        List<Stock> filterStocks = filterAStock(stocks); //如果是从交易界面进来的，过滤掉非沪深A股
        handleData(filterStocks);
        searchAdapter.addNormalData(filterStocks);
    }

    /**
     * 如果是从交易界面进来的，过滤非沪深A股
     */
    private List<Stock> filterAStock(List<Stock> stocks) {
        // The list is returned unchanged when it is null, when there is no activity, when the host
        // is not SearchActivity, or when isFromTrade is false; otherwise a new filtered copy is
        // built.
        if (stocks == null || getActivity() == null || !(getActivity() instanceof SearchActivity) || !((SearchActivity) getActivity()).isFromTrade()) {
            return stocks;
        }
        return Lists.newArrayList(Collections2.filter(stocks, new Predicate<Stock>() {
            @Override
            public boolean apply(Stock input) {
                // Keeps only stocks whose isFromSina flag is false.
                return !input.isFromSina;
            }
        }));
    }


    /**
     * 处理标记
     */
    private void handleData(List<Stock> stocks) {
        // Nothing is marked when there are no stocks or the watchlist is empty, so isAdd keeps
        // whatever value it already had.
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        List<Stock> optionalStockDataList = OptionalStockDataManager.getOptionalStockDataList();
        if (optionalStockDataList == null || optionalStockDataList.isEmpty()) {
            return;
        }
        for (Stock founditem : stocks) {
            // isAdd starts from list equality and is then forced to true if any watchlist entry
            // has the same market code. For example, an item not equal to any entry but sharing a
            // market code with one still ends up true.
            founditem.isAdd = optionalStockDataList.contains(founditem);
            for (Stock stock : optionalStockDataList) {
                if (stock.getMarketCode().equals(founditem.getMarketCode())) {
                    founditem.isAdd = true;
                    break;
                }
            }
        }
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        // Adds this page's title to the default screen-view tracking.
        return super.buildTrackViewScreen().withTitle("股票搜索页");
    }

    /**
     * 一般条目被点击,跳转到详情
     */
    @Override
    public void onNormalQuotationClick(Stock stock) {
        //跳转
        if (getActivity() != null) {
            // In buy/sell mode the chosen stock is posted as a SearchEvent and the screen
            // closes instead of opening detail.
            if (getActivity().getIntent().getBooleanExtra("isBuyOrSell", false)) {
                // The selected stock is posted for whichever EventBus subscriber started the buy
                // or sell flow.
                SearchEvent stockSelectEvent = new SearchEvent(stock);
                EventBus.getDefault().post(stockSelectEvent);
                getActivity().finish();
            } else {
                getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), stock));
            }
        }
    }

    /**
     * 热搜条目被点击
     */
    @Override
    public void onTopQuotationClick(Quotation quotation) {
        //跳转
        if (!TextUtils.isEmpty(quotation.exchange)) {
            // A hot quote with a non-empty exchange is turned into a Stock through the model's
            // cache, so any parsed extra data is carried into detail and history.
            Stock stock = presenter.composeStock(quotation);
            getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), stock));
            SearchHistoryutil.addSearchHistory(getActivity(), stock);
        } else {
            // Without an exchange, detail is opened straight from the quote, and a separate Stock
            // is built for the history entry.
            getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
            SearchHistoryutil.addSearchHistory(getActivity(), StockUtils.createNoHSGTButAStockFromQuotation(quotation));
        }
    }

    /**
     * 清空搜索记录被点击
     */
    @Override
    public void onClearAllQuotations() {
        // Only tracks the click here; this method clears no history.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("股票搜索页")
                .withElementContent("清空搜索记录").track();
    }

    /**
     * 加自选
     */
    @Override
    public void onAdd(Stock stock) {
        // Tracks the add-to-watchlist click with the stock's market code; this method does not
        // change the watchlist.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("股票搜索页")
                .withElementContent("加自选")
                .withParam("symbol", stock.getMarketCode())
                .track();
    }

}
