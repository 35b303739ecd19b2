/*
 * Shows a stock's report rows in a horizontal date header and content list, with a tab strip,
 * which the fragment listens to itself, switching between five report periods. onViewCreated binds
 * the views and reads the Quotation from the arguments. It then asks the presenter for data at
 * once and only afterwards builds the two adapters. Each tab selection resets scrolling, refreshes
 * the title-bar label, tells the adapter whether year-on-year percentages are allowed, sets the
 * presenter's tab key and reloads by market code. The presenter replies through the show* methods,
 * and the title bar toggles the percentages on every tab except the first.
 */
package com.sina.ggt.quote.detail.finance.detail.debt;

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
import com.sina.ggt.NBFragmentPresenter;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.Probal;
import com.sina.ggt.quote.detail.finance.detail.BaseDetailFragment;
import com.sina.ggt.quote.detail.finance.detail.DateListAdapter;
import com.sina.ggt.widget.FixedIndicatorTabLayout;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

public class DebtDetailFragment extends BaseDetailFragment implements TabLayout.OnTabSelectedListener, DebtView {
    /**
     * Argument key written by buildFragment and read back by initData.
     */
    private static String KEY_QUOTATION = "key_quotation";
    @BindView(R.id.date_list)
    RecyclerView debtTitleList;
    @BindView(R.id.content_list)
    RecyclerView contentList;
    @BindView(R.id.fixed_indicator)
    FixedIndicatorTabLayout fixedIndicatorTabLayout;
    @BindView(R.id.progress_content_debt_detail)
    ProgressContent progressContent;
    @BindView(R.id.tv_stock)
    TextView stock;
    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;
    private Quotation quotation;
    private DateListAdapter debtTitleListAdapter;
    private DebtDetailAdapter debtDetailAdapter;
    private Unbinder bind;

    /**
     * Stores the quotation in the argument Bundle, where initData reads it back.
     */
    public static DebtDetailFragment buildFragment(Quotation quotation) {
        DebtDetailFragment fragment = new DebtDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_QUOTATION, quotation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_debt_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind = ButterKnife.bind(this, view);
        // initData needs the views bound above and starts loading before the adapters below exist;
        // the adapter null checks in showViewContent cover a reply that arrives in that gap.
        initData();
        initTitleBar();
        setUpDateListAndContentList(debtTitleList, contentList);
        stock.setText(quotation.name + " " + quotation.code);
        fixedIndicatorTabLayout.addOnTabSelectedListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        debtDetailAdapter = new DebtDetailAdapter(this);
        contentList.setLayoutManager(layoutManager);
        contentList.setAdapter(debtDetailAdapter);

        LinearLayoutManager dateLayoutManager = new LinearLayoutManager(getActivity());
        dateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        debtTitleListAdapter = new DateListAdapter();
        debtTitleList.setLayoutManager(dateLayoutManager);
        debtTitleList.setAdapter(debtTitleListAdapter);
    }

    @Override
    public NBFragmentPresenter createPresenter() {
        // The presenter gets its own model and this fragment as its view; the rest of the class
        // casts presenter to DebtPresent to reach its tab and cache methods.
        return new DebtPresent(new DebtModel(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((DebtPresent) presenter).clearCache();
        bind.unbind();
    }

    @Override
    public void showError() {
        if (progressContent != null) {
            progressContent.showError();
        }
    }

    @Override
    public void showEmpty() {
        if (progressContent != null) {
            progressContent.showEmpty();
        }
    }

    @Override
    public void showViewContent(ArrayList<Probal.Data> datas) {
        if (debtDetailAdapter != null) {
            debtDetailAdapter.reloadData(datas);
        }
        if (debtTitleListAdapter != null) {
            debtTitleListAdapter.reloadData(getDateList(datas));
        }
        progressContent.showContent();
    }

    /**
     * Builds the header titles in row order, so header index i labels content row i; an empty
     * input gives an empty list.
     */
    private ArrayList<String> getDateList(List<Probal.Data> dataList) {
        ArrayList<String> list = new ArrayList<>();
        for (Probal.Data data : dataList) {
            list.add(data.getTransformTitle());
        }
        return list;
    }

    @Override
    public void showProgress() {
        progressContent.showProgress();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Both lists jump back to their first column before the new period loads.
        debtTitleList.smoothScrollToPosition(0);
        contentList.smoothScrollToPosition(0);
        // The label is refreshed as soon as the selection changes, so selecting tab 0 blanks it at
        // once.
        titleBarRightTextShow();
        int position = tab.getPosition();
        // Indexes 0 to 4 map to the newest, yearly, interim, first-quarter and third-quarter
        // forms; any other index only resets the scroll and the label.
        if (position == 0) {
            showNewestForm();
        } else if (position == 1) {
            //年报
            showYearForm();
        } else if (position == 2) {
            //中报
            showMiddleForm();
        } else if (position == 3) {
            // 第一
            showFirstQuarterForm();
        } else if (position == 4) {
            // 第三
            showThirdForm();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void initData() {
        //getQuotation
        quotation = getArguments().getParcelable(KEY_QUOTATION);
        ((DebtPresent) presenter).showMarketCodeFormData(quotation.getMarketCode());
    }

    private void initTitleBar() {
        // Clicks are ignored on tab 0 or before the adapter exists; otherwise the adapter's
        // percentage flag is inverted and the label is rebuilt to match.
        titleBar.setRightTextAction(view -> {
            if (fixedIndicatorTabLayout.getSelectedTabPosition() != 0 && debtDetailAdapter != null) {
                if (debtDetailAdapter.isNeedShowPercent()) {
                    debtDetailAdapter.whetherShowYearOnYearPercent(false);
                } else {
                    debtDetailAdapter.whetherShowYearOnYearPercent(true);
                }
                titleBarRightTextShow();
            }
        });
    }

    /**
     * The newest form never allows percentages, and every other period allows them. Each form sets
     * the adapter flag, then the presenter's tab key, then reloads, so the reload runs with the
     * new key.
     */
    private void showNewestForm() {
        debtDetailAdapter.setCanShowYearOnYearPercent(false);
        ((DebtPresent) presenter).setCurrentTab("newest");
        ((DebtPresent) presenter).showMarketCodeFormData(quotation.getMarketCode());
    }

    private void showYearForm() {
        debtDetailAdapter.setCanShowYearOnYearPercent(true);
        ((DebtPresent) presenter).setCurrentTab("year");
        ((DebtPresent) presenter).showMarketCodeFormData(quotation.getMarketCode());
    }

    private void showMiddleForm() {
        debtDetailAdapter.setCanShowYearOnYearPercent(true);
        ((DebtPresent) presenter).setCurrentTab("middle");
        ((DebtPresent) presenter).showMarketCodeFormData(quotation.getMarketCode());
    }

    private void showFirstQuarterForm() {
        debtDetailAdapter.setCanShowYearOnYearPercent(true);
        ((DebtPresent) presenter).setCurrentTab("first_quarter");
        ((DebtPresent) presenter).showMarketCodeFormData(quotation.getMarketCode());
    }

    private void showThirdForm() {
        debtDetailAdapter.setCanShowYearOnYearPercent(true);
        ((DebtPresent) presenter).setCurrentTab("third_quarter");
        ((DebtPresent) presenter).showMarketCodeFormData(quotation.getMarketCode());
    }

    /**
     * Label rule: empty on tab 0; otherwise the hide text while percentages show and the show text
     * while they are hidden; with no adapter the previous text stays.
     */
    private void titleBarRightTextShow() {
        if (fixedIndicatorTabLayout.getSelectedTabPosition() == 0) {
            titleBar.setRightText("");
        } else if (debtDetailAdapter != null) {
            if (debtDetailAdapter.isNeedShowPercent()) {
                titleBar.setRightText("隐藏同比");
            } else {
                titleBar.setRightText("显示同比");
            }
        }
    }
}
