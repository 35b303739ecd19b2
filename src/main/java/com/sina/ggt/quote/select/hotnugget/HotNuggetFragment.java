/*
 * Shows the hot-stock list with three RedCheckBox filters, passing filter clicks, retries and row
 * taps to a HotNuggetPresenter built around a new HotNuggetModel. The presenter drives the
 * ProgressContent states, fills the HotNuggetAdapter, and can uncheck a filter by its position in
 * the container. Loaded data is stored on the host HotNuggetDetailActivity, and DszxFragment reads
 * it from there for its cache merge. Views are bound in onViewCreated and unbound in onDestroy.
 */
package com.sina.ggt.quote.select.hotnugget;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.select.hotnugget.adapter.HotNuggetAdapter;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.repository.AdWeChatRepository;
import com.sina.ggt.support.widget.RedCheckBox;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

public class HotNuggetFragment extends NBLazyFragment<HotNuggetPresenter> implements HotNuggetView,
        HotNuggetAdapter.OnItemClickListener,RedCheckBox.RedCheckBoxClickListener,
        ProgressContent.OnProgressItemClickListener {


    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.cb_whfl)
    RedCheckBox whfl;
    @BindView(R.id.cb_zjlr)
    RedCheckBox zjlr;
    @BindView(R.id.cb_dtqs)
    RedCheckBox dtqs;
    @BindView(R.id.ll_cb_container)
    LinearLayout checkboxContainer;

    private HotNuggetAdapter hotNuggetAdapter;
    private Unbinder bind;

    public static HotNuggetFragment buildFragment() {
        return new HotNuggetFragment();
    }

    @Override
    public HotNuggetPresenter createPresenter() {
        return new HotNuggetPresenter(new HotNuggetModel(), this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fragment.isVisible is true only when the fragment is added, not hidden and its view is
        // shown, so the scroll back to the top happens only for a shown list.
        if (isVisible()) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_nugget, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind = ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        hotNuggetAdapter = new HotNuggetAdapter();
        // The adapter receives the RecyclerView as well as being set on it.
        hotNuggetAdapter.setRecycleView(recyclerView);

        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(hotNuggetAdapter);
        hotNuggetAdapter.setOnItemClickListener(this);
        progressContent.setProgressItemClickListener(this);

        whfl.setRedCheckBoxClickListener(this);
        zjlr.setRedCheckBoxClickListener(this);
        dtqs.setRedCheckBoxClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views; refreshData and showError check progressContent for
        // null before using it.
        bind.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            // Makes the list non-focusable in both normal and touch mode while the fragment is
            // visible.
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
        }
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
        // A null progressContent means the views are already unbound, so incoming data is dropped.
        if (progressContent != null) {
            hotNuggetAdapter.refreshData(data);
            progressContent.showContent();
        }
    }

    @Override
    public void storeAllData(ArrayList<Quotation> data) {
        // Stores the full data set on the host activity, which DszxFragment later reads back
        // through getAllData.
        if (getActivity() != null){
            ((HotNuggetDetailActivity)getActivity()).storeAllData(data);
        }
    }

    @Override
    public void showCopyWechatDialog(String code) {
        if (getActivity() != null) {
            // Passes the code and a title string from resources to the repository's copy action,
            // with the host cast to NBBaseActivity.
            AdWeChatRepository.doWeChatCopyAction((NBBaseActivity)getActivity(),code,getActivity().getResources().getString(R.string.copy_wechat_title_xg_filter));
        }
    }

    @Override
    public void cancleCheck(int positon) {
        // Unchecks the container child at positon when positon is between 0 and childCount - 1;
        // any other value changes nothing.
        for (int index = 0; index < checkboxContainer.getChildCount(); index ++) {
            if (positon == index) {
                ((RedCheckBox) checkboxContainer.getChildAt(positon)).setCheckState(false);
            }
        }
    }

    @Override
    public void onItemClick(Quotation quotation) {
        // A click event carrying the tapped quotation's market code as symbol is tracked before
        // the detail screen opens.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("热股淘金页面")
                .withElementContent("热股淘金个股")
                .withParam("symbol", quotation.getMarketCode())
                .track();
        getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
    }

    @Override
    public void addQuoteSuccessful(Quotation quotation) {

    }

    @Override
    public void onErrorClick() {
        presenter.fetchData();
    }

    @Override
    public void onRedCheckBoxClick(RedCheckBox box) {
        int type;
        // Maps each box to a filter index by id: cb_whfl gives 0, cb_zjlr gives 1, and any other
        // box, including cb_dtqs, gives 2.
        if(box.getId() == R.id.cb_whfl) {
            type = 0;
        } else if (box.getId() == R.id.cb_zjlr) {
            type = 1;
        } else {
            type = 2;
        }
        // Passes the new checked state, so the presenter can tell a box being checked from one
        // being unchecked.
        presenter.checkTab(type,box.isChecked());
    }
}
