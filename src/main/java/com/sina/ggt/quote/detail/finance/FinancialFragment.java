/*
 * Shows one stock's financial summary in three sections and opens a detail screen for each. The
 * Quotation given to build travels through the fragment arguments, or through the saved state
 * after recreation, and its market code is what presenter.loadData is called with whenever the
 * page is visible and has a view. The fragment is handed to its presenter as the FinancialView,
 * whose methods switch the ProgressContent wrapper between loading, error, empty and content, and
 * show or hide each section. Values go through bindText or bindPercentText, and each section
 * header through getDateStr.
 */
package com.sina.ggt.quote.detail.finance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.stock.chart.util.PriceFormatUtils;
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.Probal;
import com.sina.ggt.httpprovider.data.Procf;
import com.sina.ggt.httpprovider.data.Proinc;
import com.sina.ggt.quote.detail.finance.detail.FinanceDetailActivity;
import com.sina.ggt.widget.ProgressContent;

public class FinancialFragment extends NBBaseFragment<FinancialPresenter> implements FinancialView, ProgressContent.OnProgressItemClickListener {

    private static final String KEY_QUOTATION = "KEY_QUOTATION";

    @BindView(R.id.layout_probal) View probalContainer;//资产负债表
    @BindView(R.id.tv_date_probal) TextView probalDate;

    @BindView(R.id.tv_naps_value) TextView naps;
    @BindView(R.id.tv_roediluted_value) TextView roediluted;
    @BindView(R.id.tv_totalnoncassets_value) TextView totalnoncassets;
    @BindView(R.id.tv_totcurrasset_value) TextView totcurrasset;
    @BindView(R.id.tv_totasset_value) TextView totasset;
    @BindView(R.id.tv_totalcurrliab_value) TextView totalcurrliab;
    @BindView(R.id.tv_totalnoncliab_value) TextView totalnoncliab;
    @BindView(R.id.tv_totliab_value) TextView totliab;
    @BindView(R.id.tv_righaggr_value) TextView righaggr;

    @BindView(R.id.layout_procf) View procfContainer;//现金流
    @BindView(R.id.tv_date_procf) TextView procfDate;

    @BindView(R.id.tv_cash_flow_per_share) TextView cashFlowPerShare;
    @BindView(R.id.tv_mananetr) TextView mananetr;
    @BindView(R.id.tv_invnetcashflow) TextView invnetcashflow;
    @BindView(R.id.tv_finnetcflow) TextView finnetcflow;

    @BindView(R.id.layout_proinc) View proincContainer;//利润表
    @BindView(R.id.tv_date_proinc) TextView proincDate;

    @BindView(R.id.tv_basiceps) TextView basiceps;
    @BindView(R.id.tv_bizinco) TextView bizinco;
    @BindView(R.id.tv_tagrt) TextView tagrt;
    @BindView(R.id.tv_perprofit) TextView perprofit;
    @BindView(R.id.tv_otherbizprof) TextView otherbizprof;
    @BindView(R.id.tv_inveinco) TextView inveinco;
    @BindView(R.id.tv_netprofit) TextView netprofit;
    @BindView(R.id.tv_npgrt) TextView npgrt;

    @BindView(R.id.progress_content) ProgressContent progressContent;
    /**
     * Set by ButterKnife.bind in onViewCreated; unbinding it in onDestroyView sets every bound
     * view field back to null.
     */
    private Unbinder bind;

    /**
     * Filled by parseArgument in onViewCreated and read by every load and by the detail launch, so
     * it is null until the view is first created.
     */
    private Quotation quotation;

    /**
     * The Quotation goes into the argument bundle, which survives recreation, and parseArgument
     * reads it back under KEY_QUOTATION.
     */
    public static Fragment build(Quotation quotation) {
        FinancialFragment fragment = new FinancialFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_QUOTATION, quotation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_finance;
    }

    @Override
    public FinancialPresenter createPresenter() {
        return new FinancialPresenter(new FinancialModel(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because initViews uses progressContent, and parseArgument must
        // run before the load because loadData needs quotation.
        bind = ButterKnife.bind(this, view);
        parseArgument(savedInstanceState);
        initViews();
        // setUserVisibleHint skips loading when no view exists yet, so a page that is already
        // visible gets its first load here.
        if (getUserVisibleHint()) {
            presenter.loadData(quotation.getMarketCode());
        }
    }

    private void initViews() {
        progressContent.setProgressItemClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on every switch to visible, not only the first; the getView check keeps a hint
        // that arrives before onViewCreated from reading a quotation that is still null.
        if (getView() != null && isVisibleToUser) {
            presenter.loadData(quotation.getMarketCode());
        }
    }

    private void parseArgument(Bundle savedInstanceState) {
        // Null means a fresh start, so the value comes from the arguments set in build; after
        // recreation it comes from what onSaveInstanceState stored.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            quotation = bundle.getParcelable(KEY_QUOTATION);
        } else {
            quotation = savedInstanceState.getParcelable(KEY_QUOTATION);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
    }

    @OnClick({R.id.view_finance_profit_more, R.id.view_finance_property_debt_more, R.id.view_finance_cash_flow_more})
    public void onClickEvent(View view) {
        // The profit view gives 0, the property-debt view 1, and any other id, which among the
        // three bound views can only be the cash-flow one, gives 2.
        int index = 0;
        if (view.getId() == R.id.view_finance_profit_more) {
            index = 0;
        } else if (view.getId() == R.id.view_finance_property_debt_more) {
            index = 1;
        } else {
            index = 2;
        }
        startActivity(FinanceDetailActivity.buildActivity(getActivity(), quotation, index));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_QUOTATION, quotation);
    }

    @Override
    public void showProgress() {
        progressContent.showProgress();
    }

    @Override
    public void showError() {
        // Null once onDestroyView has unbound the views, so a result arriving afterwards is
        // dropped instead of throwing.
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
    public void showEmptyProinc() {
        proincContainer.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyProbal() {
        probalContainer.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyProcf() {
        procfContainer.setVisibility(View.GONE);
    }

    @Override
    public void showProcfData(Procf.Data dataBean) {
        // Made visible again since an earlier showEmptyProcf may have hidden it.
        procfContainer.setVisibility(View.VISIBLE);
        procfDate.setText(getDateStr(dataBean.enddate));
        bindText(mananetr, dataBean.mananetr);
        bindText(invnetcashflow, dataBean.invnetcashflow);
        bindText(finnetcflow, dataBean.finnetcflow);
    }

    @Override
    public void showProbalData(Probal.Data dataBean) {
        probalContainer.setVisibility(View.VISIBLE);
        probalDate.setText(getDateStr(dataBean.enddate));
        bindText(naps, dataBean.naps);
        bindPercentText(roediluted, dataBean.roediluted);
        bindText(totalnoncassets, dataBean.totalnoncassets);
        bindText(totcurrasset, dataBean.totcurrasset);
        bindText(totasset, dataBean.totasset);
        bindText(totalcurrliab, dataBean.totalcurrliab);
        bindText(totalnoncliab, dataBean.totalnoncliab);
        bindText(totliab, dataBean.totliab);
        bindText(righaggr, dataBean.righaggr);
    }

    @Override
    public void showProincData(Proinc.ProincData dataBean) {
        proincContainer.setVisibility(View.VISIBLE);
        proincDate.setText(getDateStr(dataBean.enddate));
        bindText(basiceps, dataBean.basiceps);
        bindText(bizinco, dataBean.bizinco);
        bindPercentText(tagrt, dataBean.tagrt);
        bindText(perprofit, dataBean.perprofit);
        bindText(otherbizprof, dataBean.otherbizprof);
        bindText(inveinco, dataBean.inveinco);
        bindText(netprofit, dataBean.netprofit);
        bindPercentText(npgrt, dataBean.npgrt);
    }

    @Override
    public void showContent() {
        progressContent.showContent();
    }

    /**
     * Empty or null shows '--'; otherwise the sign is split from the magnitude, which is formatted
     * with two decimals by formatDecimal below 10000 and by formatLargeNumber from 10000 up. For
     * '-12345.6', symbols is '-' and 12345.6 goes to formatLargeNumber; for '-3.456' the text is
     * '-' plus formatDecimal(3.456, 2). A non-numeric string makes parseDouble throw
     * NumberFormatException.
     */
    private void bindText(TextView tv, String num) {
        if (TextUtils.isEmpty(num)) {
            tv.setText("--");
            return;
        }
        double value = Double.parseDouble(num);
        String symbols = value < 0 ? "-" : "";
        if (Math.abs(value) < 10000) {
            tv.setText(symbols + PriceFormatUtils.formatDecimal(Math.abs(value), 2));
        } else {
            // large values use the quotation library's formatter
            tv.setText(symbols + com.nortevio.ngt.quotation.utils.QuotationFormatter.formatLargeNumber(Math.abs(value), 2));
        }
    }

    /**
     * No sign handling or large-number branch: the value is formatted with two decimals as is and
     * '%' appended, without scaling, so '12.5' becomes formatDecimal(12.5, 2) followed by '%'.
     */
    private void bindPercentText(TextView tv, String value) {
        if (TextUtils.isEmpty(value)) {
            tv.setText("--");
            return;
        }
        tv.setText(PriceFormatUtils.formatDecimal(Double.parseDouble(value), 2) + "%");
    }

    /**
     * The ending picks the label and the result is '(' plus the first four characters plus the
     * label plus ')': an ending of 0331 gives the first-quarter label, 0630 the interim one, 0930
     * the third-quarter one, and any other ending, such as 1231, the annual one. A null date or
     * one shorter than four characters throws.
     */
    private String getDateStr(String date) {
        String infix;
        if (date.endsWith("0331")) {
            infix = "一季报";
        } else if (date.endsWith("0630")) {
            infix = "中报";
        } else if (date.endsWith("0930")) {
            infix = "三季报";
        } else {
            infix = "年报";
        }
        return "(" + date.substring(0, 4) + infix + ")";
    }

    /**
     * Retry from the error state; initViews registered this fragment as the ProgressContent
     * listener.
     */
    @Override
    public void onErrorClick() {
        presenter.loadData(quotation.getMarketCode());
    }
}
