/*
 * Shows the hot examined stocks in a vertical list, with progress, empty and error states handled
 * by a progress container. The lazy base class creates the presenter, and the presenter pushes
 * results back through the view callbacks. Tapping a stock hands it to the hosting examine
 * activity for examination. Views are bound after creation and unbound when the view is destroyed.
 */
package com.sina.ggt.quote.examine.content.hot;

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
import com.sina.ggt.quote.examine.ExamineActivity;
import com.sina.ggt.quote.examine.searchresult.ExSearchResultAdapter;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;

/**
 * 热门诊股页面
 *
 */
public class HotExamineFragment extends NBLazyFragment<HotExaminePresenter> implements HotExamineView, ExSearchResultAdapter.OnItemClickListener {
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Unbinder bind;

    ExSearchResultAdapter exSearchResultAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The generic search-result layout is reused, so it must contain the progress_content and
        // recyclerView ids.
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        return view;
    }

    @Override
    public HotExaminePresenter createPresenter() {
        return new HotExaminePresenter(new HotExamineModel(), this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, because the recycler view field is null until
        // ButterKnife fills it.
        this.bind = ButterKnife.bind(this, view);
        this.initViews();
    }

    private void initViews() {
        this.exSearchResultAdapter = new ExSearchResultAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(this.getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setAdapter(this.exSearchResultAdapter);
        this.recyclerView.setLayoutManager(llm);
        // The fragment is registered as the item click listener, so adapter taps reach
        // onClickExamine.
        this.exSearchResultAdapter.setOnItemClickListener(this);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound fields are null, so callbacks arriving later must check them
        // before use.
        this.bind.unbind();
    }

    public void showExamineHotStocks(ArrayList<Stock> stocks) {
        this.exSearchResultAdapter.refreshData(stocks);
        this.progressContent.showContent();
    }

    public void showError() {
        // A failed load can arrive after the view has been destroyed; the null check skips the
        // call in that case.
        if (this.progressContent != null) {
            this.progressContent.showError();
        }
    }

    public void showEmpty() {
        this.progressContent.showEmpty();
    }

    public void onClickExamine(Stock stock) {
        // Skips forwarding when the fragment is detached or the host is finishing; the host is
        // cast to ExamineActivity.
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            ((ExamineActivity) this.getActivity()).examineStock(stock);
        }
    }
}
