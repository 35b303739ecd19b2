/*
 * Shows a vertical list of quotations with progress, error and empty states, driven by a
 * DszxPresenter that it builds around a new HotNuggetModel. The presenter calls the view methods
 * here to switch the ProgressContent state and to push sorted lists into the HotNuggetAdapter.
 * Tapping the error state asks the presenter to reload, and tapping a row opens the quotation
 * detail screen. View fields exist only between binding in onViewCreated and unbinding in
 * onDestroyView. Cached quotations are read from the host activity, which is cast to
 * HotNuggetDetailActivity.
 */
package com.sina.ggt.quote.select.hotnugget;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.select.hotnugget.adapter.HotNuggetAdapter;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;

public class DszxFragment extends NBLazyFragment<DszxPresenter> implements DszxView, HotNuggetAdapter.OnItemClickListener, ProgressContent.OnProgressItemClickListener {
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    private Unbinder bind;

    private LinearLayoutManager lm;
    HotNuggetAdapter hotNuggetAdapter;

    public static DszxFragment buildFragment() {
        return new DszxFragment();
    }

    @Override
    public DszxPresenter createPresenter() {
        // Each call builds a fresh model, so this fragment shares no model state with other
        // screens.
        return new DszxPresenter(new HotNuggetModel(), this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dszx;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because initViews dereferences the bound views and would
        // throw on null fields otherwise.
        bind = ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        hotNuggetAdapter = new HotNuggetAdapter();
        hotNuggetAdapter.setOnItemClickListener(this);
        lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(hotNuggetAdapter);
        recyclerView.setLayoutManager(lm);
        // The error state's click reaches onErrorClick, and the empty state gets its own image.
        progressContent.setProgressItemClickListener(this);
        progressContent.setEmptyImgRes(R.mipmap.ic_hot_stock_empty);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, so a later showError call finds progressContent null
        // and does nothing.
        bind.unbind();
    }

    @Override
    public void showProgress() {
        progressContent.showProgress();
    }

    @Override
    public void showError() {
        if (progressContent != null) {
            progressContent.showError();
        }
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Override
    public void refreshData(List<Quotation> data) {
        hotNuggetAdapter.refreshData(data);
        // The data is handed to the adapter before the content state is shown, so the list is
        // filled by the time it becomes visible.
        progressContent.showContent();
    }

    @Override
    public List<Quotation> getAllData() {
        // Returns null once the fragment is detached; the presenter's cache merge then skips its
        // work.
        return getActivity() == null ? null : ((HotNuggetDetailActivity) getActivity()).getAllData();
    }

    @Override
    public void addQuoteSuccessful(Quotation quotation) {

    }

    @Override
    public void onErrorClick() {
        // Retries the same request; loadDSZX shows progress again and drops any earlier request.
        presenter.loadDSZX();
    }

    @Override
    public void onItemClick(Quotation quotation) {
        getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
    }
}
