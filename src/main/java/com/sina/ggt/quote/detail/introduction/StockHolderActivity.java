/*
 * onCreate hides the restricted-share section and its divider, sets up one list per holder kind,
 * then starts the shared F10 load for holder data. showResult always fills the main holder list
 * and its date when holders exist. The floating-holder section is shown and filled only if the
 * reply also carries floating holders. Both lists go through showHolders, which takes only the
 * first map entry.
 */
package com.sina.ggt.quote.detail.introduction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.httpprovider.data.StockHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;

/**
 * The ten largest holders and the ten largest holders of floating shares of a stock, each for the
 * latest report date the F10 service sends (the first entry of its map). The restricted-share
 * section has no data in that reply and stays hidden.
 */
public class StockHolderActivity extends F10PageActivity {

    /**
     * These view fields are used from onCreate onward. They must be filled by the time
     * ButterKnife.bind returns.
     */
    ViewGroup stockHolderLimitContainerView;
    View lineLimitView;
    ViewGroup flowStockHolderContainerView;
    TextView limitTimeView;
    TextView numberView;
    TextView totalMoneyPercentView;
    TextView typeView;
    TextView flowTimeView;
    RecyclerView flowRecyclerView;
    TextView timeView;
    RecyclerView recyclerView;

    /**
     * Two separate adapters, so each list keeps its own rows.
     */
    private StockHolderAdapter adapter = new StockHolderAdapter();
    private StockHolderAdapter flowAdapter = new StockHolderAdapter();

    public static Intent buildIntent(Context context, Quotation quotation) {
        return buildIntent(context, StockHolderActivity.class, quotation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_holder);
        ButterKnife.bind(this);
        // The section and its line are hidden before any data loads and are never shown again on
        // this page.
        stockHolderLimitContainerView.setVisibility(View.GONE);
        lineLimitView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        flowRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        flowRecyclerView.setAdapter(flowAdapter);
        // startPage comes last, so the reply never arrives before the views and adapters are
        // ready.
        startPage();
    }

    @Override
    F10Param buildParam(F10Param.Builder builder) {
        return builder.withStockHolder().build();
    }

    @Override
    boolean showResult(F10Result f10Result) {
        // Without main holders the page counts as empty even when floating holders exist.
        if (f10Result.stockHolders == null || f10Result.stockHolders.isEmpty()) {
            return false;
        }
        showHolders(f10Result.stockHolders, timeView, adapter);
        // Missing floating holders only hide their section; the page still counts as content
        // because true is returned.
        if (f10Result.flowStockHolders == null || f10Result.flowStockHolders.isEmpty()) {
            flowStockHolderContainerView.setVisibility(View.GONE);
        } else {
            flowStockHolderContainerView.setVisibility(View.VISIBLE);
            showHolders(f10Result.flowStockHolders, flowTimeView, flowAdapter);
        }
        return true;
    }

    /**
     * The map must hold at least one entry, or next() throws NoSuchElementException. Both callers
     * check that first.
     */
    private static void showHolders(LinkedHashMap<String, List<StockHolder>> holders, TextView dateView, StockHolderAdapter holderAdapter) {
        // A LinkedHashMap iterates in insertion order, so this is the first entry the reply added.
        // With keys "A" then "B", the date view shows "A" and the list shows A's holders.
        Map.Entry<String, List<StockHolder>> latest = holders.entrySet().iterator().next();
        dateView.setText(latest.getKey());
        holderAdapter.setDatas(latest.getValue());
    }
}
