/*
 * Shows the stock list handed over by its presenter in a vertical list, and passes a tapped stock
 * to the hosting examine activity. The presenter is built here with an RxModel and this fragment
 * as its view, and calls back either showOptionalStocks or showEmpty. The view fields and the
 * adapter are only set up in onViewCreated, so both view methods require the view to exist before
 * the presenter calls them.
 */
package com.sina.ggt.quote.examine.content.optional;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.mvp.framework.model.RxModel;
import com.lorneza.data.Stock;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.quote.examine.ExamineActivity;
import com.sina.ggt.quote.examine.searchresult.ExSearchResultAdapter;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;

/**
 * 自选股Fragment
 */

public class MyOptionalFragment extends NBLazyFragment<MyOptionalPresenter> implements MyOptionalView, ExSearchResultAdapter.OnItemClickListener {

    /**
     * Filled from the inflated layout in onViewCreated and set back to null by unbind in
     * onDestroyView.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    private ExSearchResultAdapter exSearchResultAdapter;

    /**
     * Set only in onViewCreated and used in onDestroyView to release the bound views.
     */
    private Unbinder bind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_optional, container, false);
    }

    @Override
    public MyOptionalPresenter createPresenter() {
        return new MyOptionalPresenter(new RxModel(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, because initViews dereferences recyclerView.
        bind = ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        exSearchResultAdapter = new ExSearchResultAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(exSearchResultAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Row clicks come back to this fragment through onClickExamine.
        exSearchResultAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
    }

    @Override
    public void showOptionalStocks(ArrayList<Stock> stocks) {
        // The adapter replaces its rows with this list.
        exSearchResultAdapter.refreshData(stocks);
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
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
