/*
 * Shows stock search results in a vertical list and passes a tapped stock to the hosting examine
 * activity. It has no presenter; its public methods showSearchResult, showEmpty and showError are
 * its entry points, and each one switches progressContent to the matching state. Views are bound
 * in onViewCreated and released in onDestroyView, after which the bound fields are null.
 */
package com.sina.ggt.quote.examine.searchresult;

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
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.R;
import com.sina.ggt.quote.examine.ExamineActivity;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */

public class ExSearchResultFragment extends NBBaseFragment implements ExSearchResultAdapter.OnItemClickListener {

    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Null before onViewCreated and again after onDestroyView; the null check there stops a
     * repeated destroy from calling unbind twice, which would throw.
     */
    private Unbinder bind;
    private LinearLayoutManager lm;
    private ExSearchResultAdapter exSearchResultAdapter;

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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    private void initViews() {
        // Built fresh on every view creation, so nothing from an earlier view is reused.
        lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        exSearchResultAdapter = new ExSearchResultAdapter();
        recyclerView.setAdapter(exSearchResultAdapter);
        recyclerView.setLayoutManager(lm);
        exSearchResultAdapter.setOnItemClickListener(this);
    }

    /**
     * Requires the view to exist, because the adapter and progressContent are set up in
     * onViewCreated; the cast requires an ArrayList at runtime.
     */
    public void showSearchResult(List<Stock> searchResults) {
        exSearchResultAdapter.refreshData((ArrayList<Stock>) searchResults);
        // The state switches to content only after the rows are in place.
        progressContent.showContent();
    }

    public void showEmpty() {
        progressContent.showEmpty();
    }

    public void showError() {
        // Of the three display methods, only this one tolerates being called after onDestroyView,
        // when progressContent is null.
        if (progressContent != null) {
            progressContent.showError();
        }
    }

    @Override
    public void onClickExamine(Stock quotation) {
        // Skips the hand-off when the fragment is detached or its activity is closing; the cast
        // requires the host to be an ExamineActivity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((ExamineActivity) getActivity()).examineStock(quotation);
        }
    }
}
