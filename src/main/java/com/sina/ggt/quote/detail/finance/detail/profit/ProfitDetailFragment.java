/*
 * Shows a stock's profit statement detail: the quotation from the arguments, or from saved state,
 * drives a presenter load. The presenter answers through showData, showEmpty, showError and
 * enable. Results fill two horizontal lists, one of period labels built from each record's end
 * date and one of values. A tab layout picks the position passed to the presenter. The title bar's
 * right text toggles year-over-year columns, but only when a tab past the first is selected. On
 * the first tab that label is blank and data is always refreshed without those columns.
 */
package com.sina.ggt.quote.detail.finance.detail.profit;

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
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.Proinc;
import com.sina.ggt.quote.detail.finance.detail.BaseDetailFragment;
import com.sina.ggt.quote.detail.finance.detail.DateListAdapter;
import com.sina.ggt.widget.FixedIndicatorTabLayout;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

public class ProfitDetailFragment extends BaseDetailFragment<ProFitDetailPresenter> implements TabLayout
        .OnTabSelectedListener, ProfitDetailView, ProgressContent.OnProgressItemClickListener {
    private static final String KEY_QUOTATION = "key_quotation";
    private static final String TAG = "ProfitDetailFragment";

    @BindView(R.id.fixedIndicatorTabLayout)
    FixedIndicatorTabLayout fixedIndicatorTabLayout;
    @BindView(R.id.date_list)
    RecyclerView dateList;
    private DateListAdapter dateListAdapter;
    @BindView(R.id.progress_item)
    ProgressContent progressContent;

    /**
     * Stores the quotation as a parcelable argument so parseArgument can read it back when the
     * fragment starts without saved state.
     */
    public static ProfitDetailFragment buildFragment(Quotation quotation) {
        ProfitDetailFragment fragment = new ProfitDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_QUOTATION, quotation);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Unbinder bind;
    @BindView(R.id.content_list)
    RecyclerView contentList;
    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;
    private Quotation quotation;
    private ProfitDetailAdapter profitDetailAdapter;
    @BindView(R.id.tv_stock)
    TextView stockText;
    private boolean showYoy;//是否显示同比

    @Override
    public ProFitDetailPresenter createPresenter() {
        return new ProFitDetailPresenter(new ProfitDetailModel(), this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_profit_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first: parseArgument writes stockText and setTitleRightText reads
        // the tab layout. The load is started only after initContentViews, because showData writes
        // into the adapters it creates.
        bind = ButterKnife.bind(this, view);
        parseArgument(savedInstanceState);
        setTitleRightText();
        initContentViews();
        parseArgument(savedInstanceState);
        presenter.loadData(quotation);
        progressContent.showProgress();

        initTitleBar();
    }

    private void initContentViews() {
        setUpDateListAndContentList(dateList, contentList);

        profitDetailAdapter = new ProfitDetailAdapter();
        LinearLayoutManager contentListLayoutManager = new LinearLayoutManager(getActivity());
        contentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        contentList.setAdapter(profitDetailAdapter);
        contentList.setLayoutManager(contentListLayoutManager);

        LinearLayoutManager dateListLayoutManager = new LinearLayoutManager(getActivity());
        dateListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateListAdapter = new DateListAdapter();
        dateList.setAdapter(dateListAdapter);
        dateList.setLayoutManager(dateListLayoutManager);
        fixedIndicatorTabLayout.addOnTabSelectedListener(this);
        // Tabs stay disabled until enable() is called from the presenter side.
        fixedIndicatorTabLayout.setEnabled(false);
        progressContent.setProgressItemClickListener(this);
    }

    /**
     * Saved state takes priority over the original arguments. Either way quotation must be
     * non-null, since its name and code are joined by a space into the header, so name "ABC" and
     * code "123" show "ABC 123".
     */
    private void parseArgument(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            quotation = getArguments().getParcelable(KEY_QUOTATION);
        } else {
            quotation = savedInstanceState.getParcelable(KEY_QUOTATION);
        }
        stockText.setText(quotation.name + " " + quotation.code);
    }

    private void initTitleBar() {
        titleBar.setRightTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle only works on tabs past index 0, the same condition under which
                // setTitleRightText shows a label; on the first tab the click does nothing.
                if (fixedIndicatorTabLayout.getSelectedTabPosition() > 0) {//在滚动的tab显示
                    showYoy = !showYoy;
                    setTitleRightText();
                    profitDetailAdapter.showOrHideYoy(showYoy);
                }

            }
        });
    }

    /**
     * On tab 0 the text stays empty, so no action is offered. Otherwise the label names what a
     * click would do: hide when showYoy is true, show when it is false.
     */
    private void setTitleRightText() {
        String text = "";

        if (fixedIndicatorTabLayout.getSelectedTabPosition() > 0) {
            if (showYoy) {
                text = "隐藏同比";
            } else {
                text = "显示同比";
            }
        }
        titleBar.setRightText(text);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves quotation so that a recreated fragment restores it in parseArgument instead of
        // reading the arguments.
        outState.putParcelable(KEY_QUOTATION, quotation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
    }

    @Override
    public void showEmpty() {
        // The null check guards against callbacks arriving after onDestroyView, once unbind has
        // cleared the bound views.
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
    public void showData(List<Proinc.ProincData> proIncList) {
        if (progressContent == null) {
            return;
        }
        // Year-over-year values are requested only when a later tab is selected and showYoy is on,
        // matching the rule used by the title toggle.
        if (fixedIndicatorTabLayout.getSelectedTabPosition() == 0 || !showYoy) {
            profitDetailAdapter.reFreshData(proIncList, false);
        } else {
            profitDetailAdapter.reFreshData(proIncList, true);
        }
        // Labels are built from the same list, so label i describes record i. Both lists then
        // scroll back to the start so they stay aligned after a refresh.
        dateListAdapter.reloadData(getDateList(proIncList));
        progressContent.showContent();
        contentList.scrollToPosition(0);
        dateList.scrollToPosition(0);
    }

    @Override
    public void enable() {
        fixedIndicatorTabLayout.setEnabled(true);
    }

    /**
     * Each label is the first four characters of enddate plus a period suffix. An end of 0331
     * gives the first-quarter suffix, 0630 the interim one and 0930 the third-quarter one;
     * anything else counts as annual. enddate must be non-null and at least four characters long,
     * or this throws.
     */
    private ArrayList<String> getDateList(List<Proinc.ProincData> proIncList) {
        ArrayList<String> dateList = new ArrayList<>();
        for (Proinc.ProincData proincData : proIncList) {
            final String suffix;
            if (proincData.enddate.endsWith("0331")) {
                suffix = "一季报";
            } else if (proincData.enddate.endsWith("0630")) {
                suffix = "中报";
            } else if (proincData.enddate.endsWith("0930")) {
                suffix = "三季报";
            } else {
                suffix = "年报";
            }
            dateList.add(proincData.enddate.substring(0, 4) + suffix);
        }
        return dateList;

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The label is refreshed first because whether it shows depends on the new position; then
        // the presenter is told which tab to load.
        setTitleRightText();
        presenter.onTabSelected(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onErrorClick() {
        // Tapping the error view retries the load with the same quotation.
        presenter.loadData(quotation);
    }
}
