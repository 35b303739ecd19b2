/*
 * Shows a stock's cash-flow rows in two horizontal lists, a date header and a content list, with a
 * tab strip that switches between five report periods. The static builder stores the Quotation in
 * the arguments. onViewCreated binds the views, reads the Quotation back, sets up the adapters and
 * title bar, then asks the presenter for the newest data. Tab taps and the error view's retry both
 * go through loadData, which picks one presenter loader per tab index. The presenter answers
 * through the show* methods, which fill the adapters and switch the progress container between its
 * states.
 */
package com.sina.ggt.quote.detail.finance.detail.cash;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.Procf;
import com.sina.ggt.quote.detail.finance.detail.BaseDetailFragment;
import com.sina.ggt.quote.detail.finance.detail.DateListAdapter;
import com.sina.ggt.widget.FixedIndicatorTabLayout;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;

public class CashFlowDetailFragment extends BaseDetailFragment<CashFlowDetailPresenter> implements CashFlowDetailView {

    /**
     * Argument key shared by buildFragment and onViewCreated; both must use the same string or the
     * quotation reads back as null.
     */
    private static final String KEY_QUOTATION = "key_quotation";

    @BindView(R.id.date_list)
    RecyclerView dateList;
    @BindView(R.id.content_list)
    RecyclerView contentList;
    @BindView(R.id.fixed_indicator)
    FixedIndicatorTabLayout fixedIndicatorTabLayout;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_stock)
    TextView stockView;

    private Quotation quotation;
    private DateListAdapter dateListAdapter;
    private CashDetailAdapter cashDetailAdapter;

    private Unbinder bind;

    /**
     * Reloads for the newly selected tab; unselect and reselect are ignored, so tapping the
     * current tab does not refresh.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            loadData(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * The quotation goes into the argument Bundle, which the framework restores when it re-creates
     * the fragment, unlike a constructor parameter.
     */
    public static CashFlowDetailFragment buildFragment(Quotation quotation) {
        CashFlowDetailFragment cashFlowDetailFragment = new CashFlowDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_QUOTATION, quotation);
        cashFlowDetailFragment.setArguments(bundle);
        return cashFlowDetailFragment;
    }

    @Override
    public CashFlowDetailPresenter createPresenter() {
        return new CashFlowDetailPresenter(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_cash_flow_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: every @BindView field is null until this call, and all code
        // below uses them.
        bind = ButterKnife.bind(this, view);
        quotation = getArguments().getParcelable(KEY_QUOTATION);
        setUpDateListAndContentList(dateList, contentList);
        fixedIndicatorTabLayout.addOnTabSelectedListener(tabSelectedListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The content adapter is built before initTitle runs, so the label check there sees a
        // non-null adapter.
        cashDetailAdapter = new CashDetailAdapter(this);
        contentList.setLayoutManager(linearLayoutManager);
        contentList.setAdapter(cashDetailAdapter);

        LinearLayoutManager dateLinearLayoutManager = new LinearLayoutManager(getActivity());
        dateLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateListAdapter = new DateListAdapter();
        dateList.setLayoutManager(dateLinearLayoutManager);
        dateList.setAdapter(dateListAdapter);

        initTitle();
        initProgressContent();

        stockView.setText(quotation.name + " " + quotation.code);

        // The initial load uses the same loader that loadData picks for tab 0.
        presenter.loadNewsData(quotation.getMarketCode());
    }

    private void initProgressContent(){
        progressContent.setProgressItemClickListener(new ProgressContent.OnProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                // Retry reloads whatever period is currently selected; a position outside 0 to 4
                // makes loadData do nothing.
                loadData(fixedIndicatorTabLayout.getSelectedTabPosition());
            }
        });
    }

    private void initTitle() {
        titleBar.showRight(0);
        // The label follows the adapter's comparison flag: the hide text while comparisons show,
        // the show text otherwise.
        titleBar.setRightText((cashDetailAdapter != null && cashDetailAdapter.isShowTb()) ? "隐藏同比" : "显示同比");
        titleBar.setRightTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (cashDetailAdapter != null) {
                    // The flag is flipped first, and the label is then rebuilt from the new state
                    // so the text and the table agree.
                    cashDetailAdapter.toggleShowTb();
                    titleBar.setRightText((cashDetailAdapter != null && cashDetailAdapter.isShowTb()) ? "隐藏同比" : "显示同比");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Maps a tab index to a presenter loader: 0 newest, 1 yearly, 2 loadZhongBaoData, 3 one
     * quarter, 4 three quarters; any other index loads nothing. Every branch reads the quotation's
     * market code, so quotation must already be set.
     */
    private void loadData(int position) {
        if (position == 0) {
            presenter.loadNewsData(quotation.getMarketCode());
        } else if (position == 1) {
            presenter.loadYearData(quotation.getMarketCode());
        } else if (position == 2) {
            presenter.loadZhongBaoData(quotation.getMarketCode());
        } else if (position == 3) {
            presenter.loadOneQuarterData(quotation.getMarketCode());
        } else if (position == 4) {
            presenter.loadThreeQuarterData(quotation.getMarketCode());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before bind.unbind() nulls fixedIndicatorTabLayout; swapping
        // these two lines would dereference null.
        fixedIndicatorTabLayout.removeOnTabSelectedListener();
        bind.unbind();
    }

    @Override
    public void showData(List<Procf.Data> dataList, boolean hasTb) {
        // The right title action gets argument 2 when the data carries comparison figures, and 0
        // otherwise.
        titleBar.showRight(hasTb ? 2 : 0);
        // The flag is set before the rows so the new rows are built with it.
        cashDetailAdapter.setHasTb(hasTb);
        cashDetailAdapter.setDatas(dataList);
        // Both lists go back to their first column together, so the date header stays in step with
        // the content after a period switch.
        contentList.scrollToPosition(0);
        dateList.scrollToPosition(0);
    }

    @Override
    public void showTitleData(List<String> dataList) {
        dateListAdapter.setDatas(dataList);
    }

    @Override
    public void showContent() {
        progressContent.showContent();
    }

    @Override
    public void showEmpty() {
        // The null checks cover calls that arrive after onDestroyView, once unbind has cleared the
        // field.
        if (progressContent != null) {
            progressContent.showEmpty();
        }
    }

    @Override
    public void showError() {
        if (progressContent != null) {
            progressContent.showError();
        }
    }

    @Override
    public void showProgress() {
        progressContent.showProgress();
    }
}
