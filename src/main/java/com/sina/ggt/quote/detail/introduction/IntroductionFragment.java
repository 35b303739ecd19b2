/*
 * Shows a stock's company profile page: valuation figures, company introduction, main-business
 * breakdown as a list and pie chart, shareholders and dividends. onViewCreated restores the
 * Quotation, sets up the views and asks the presenter to load data by market code. The presenter
 * then calls back the show* methods to fill each section. While resumed, the fragment listens on
 * EventBus for quotation and quotation-info events for the same market code and holds a live quote
 * subscription. Both events store the new data in the shared quotation and info fields and redraw
 * the valuation section through showMainIndex(null).
 */
package com.sina.ggt.quote.detail.introduction;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.eventbus.QuotationInfoEvent;
import com.sina.ggt.httpprovider.data.ComDivident;
import com.sina.ggt.httpprovider.data.CorebizIncrto;
import com.sina.ggt.httpprovider.data.F10CompanyIntro;
import com.sina.ggt.httpprovider.data.F10StockHolder;
import com.sina.ggt.httpprovider.data.MainIndex;
import com.sina.ggt.quote.detail.BaseQuotationFragment;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IntroductionFragment extends NBBaseFragment<IntroductionPresenter> implements IntroductionView {
    /**
     * One key serves both the fragment arguments written by build and the saved state written in
     * onSaveInstanceState.
     */
    private static final String KEY_QUOTATION_DATA = "quotation_data";
    @BindView(R.id.tv_total_money)
    TextView totalMoneyView;//总市值
    @BindView(R.id.tv_flow_money)
    TextView flowMoneyView;//流通市值
    @BindView(R.id.intro_pie_chart)
    PieChart pieChart;
    @BindView(R.id.tv_pe_ratio)
    TextView peRatioView;
    @BindView(R.id.tv_pb_ratio)
    TextView pbRatioView;
    @BindView(R.id.tv_profit)
    TextView profitView;
    @BindView(R.id.tv_profit_percent)
    TextView profitPercentView;
    @BindView(R.id.tv_net_profit)
    TextView netProfitView;
    @BindView(R.id.tv_net_profit_percent)
    TextView netProfitPercentView;
    @BindView(R.id.tv_per_profit)
    TextView perProfitView;
    @BindView(R.id.tv_per_net_money)
    TextView perNetMoneyView;
    @BindView(R.id.tv_company_name)
    TextView companyNameView;
    @BindView(R.id.tv_company_intro)
    TextView companyIntroView;
    @BindView(R.id.tv_expand_collapse)
    TextView expandCollapseView;
    @BindView(R.id.tv_in_market_time)
    TextView inMarketTimeView;
    @BindView(R.id.tv_issue_price)
    TextView issuePriceView;
    @BindView(R.id.tv_industry)
    TextView industryView;
    @BindView(R.id.tv_work_address)
    TextView workAddressView;
    @BindView(R.id.tv_main_business)
    TextView mainBusinessView;
    @BindView(R.id.intro_recycler_view)
    RecyclerView introRecyclerView;
    @BindView(R.id.tv_stock_holder_persons)
    TextView stockHolderPersionsView;
    @BindView(R.id.tv_persons_changed)
    TextView persionsChangedView;
    @BindView(R.id.tv_per_hold_stock)
    TextView perHoldStockView;
    @BindView(R.id.tv_first_stock_holder)
    TextView firstStockHolderView;
    @BindView(R.id.tv_top10_stock_holder)
    TextView top10StockHolderView;
    @BindView(R.id.tv_top10_flow_stock_holder)
    TextView top10FlowStockHolderView;
    @BindView(R.id.profit_delivery_recycler_view)
    RecyclerView profitDeliveryRecyclerView;

    private ComDividentAdapter comDividentAdapter;//分红Adapter
    private CorebizIncrtoAdapter corebizIncrtoAdapter;//主营业务Adapter

    /**
     * Holds at most the one subscription created by subscribeQuote; it is released on pause and
     * replaced on the next resume.
     */
    private Subscription sinaSubscription;

    /**
     * Starts as the parcelled Quotation and is later replaced by the parent's model or by matching
     * LongQuotation events; showMainIndex reads it without a null check.
     */
    private Quotation quotation;
    /**
     * Per-share and yearly figures used by showMainIndex; stays null until the parent fragment or
     * a QuotationInfoEvent supplies it, and the valuation ratios stay unset until then.
     */
    private QuotationInfo info;

    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.tv_date)
    TextView dateView;

    /**
     * Stores the quotation in the arguments bundle so parseArgument can recover it after the
     * fragment is recreated.
     */
    public static IntroductionFragment build(Quotation quotation) {
        IntroductionFragment fragment = new IntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_QUOTATION_DATA, quotation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public IntroductionPresenter createPresenter() {
        return new IntroductionPresenter(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current quotation, which may be newer than the one in the arguments, so
        // parseArgument prefers it on restore.
        outState.putParcelable(KEY_QUOTATION_DATA, quotation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_introduction, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before loadData below, which reads quotation.getMarketCode().
        parseArgument(savedInstanceState);

        initProgressContent();
        // Turns off the hole, legend, description, rotation, tap highlighting and slice labels,
        // leaving a plain static pie.
        pieChart.setDrawHoleEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setRotationEnabled(false);
        pieChart.setHideHighlightSingleTapEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setDrawEntryLabels(false);

        comDividentAdapter = new ComDividentAdapter(this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        profitDeliveryRecyclerView.setLayoutManager(llm);
        profitDeliveryRecyclerView.setAdapter(comDividentAdapter);

        // No layout manager is set here for introRecyclerView, unlike profitDeliveryRecyclerView
        // above.
        corebizIncrtoAdapter = new CorebizIncrtoAdapter();
        introRecyclerView.setAdapter(corebizIncrtoAdapter);

        //加载数据
        presenter.loadData(quotation.getMarketCode());

        // Runs after loadData has been called, so the request uses the parcelled quotation's
        // market code while the later views use the parent's model and info.
        if (getParentFragment() != null && getParentFragment() instanceof BaseQuotationFragment) {
            info = ((BaseQuotationFragment) getParentFragment()).info;
            quotation = ((BaseQuotationFragment) getParentFragment()).quotationModel;
        }
        // A null index only refreshes the date and the info-based fields; the two growth-percent
        // views are left as they are.
        showMainIndex(null);
    }

    private void initProgressContent() {
        this.progressContent.setProgressItemClickListener(new ProgressContent.OnProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                // Retrying after an error reuses the market code of whatever quotation the
                // fragment holds at that moment.
                presenter.loadData(quotation.getMarketCode());
            }
        });
    }

    private void parseArgument(Bundle savedInstanceState) {
        // Saved state wins; the arguments are read only when there is no saved state or it held no
        // quotation.
        if (savedInstanceState != null) {
            quotation = savedInstanceState.getParcelable(KEY_QUOTATION_DATA);
        }
        if (quotation == null) {
            quotation = getArguments().getParcelable(KEY_QUOTATION_DATA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, because greenrobot EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().register(this);
        subscribeQuote();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        unSubScribeQuote();
    }

    @OnClick(R.id.tv_more)
    public void onStockHolderMore(View view) {
        getActivity().startActivity(StockHolderActivity.buildIntent(getActivity(), quotation));
    }

    @OnClick(R.id.tv_delivery_more)
    public void onProfitDeliveryMore(View view) {
        getActivity().startActivity(ComDividentActivity.buildIntent(getActivity(), quotation));
    }

    @OnClick(R.id.tv_expand_collapse)
    public void onExpandOrCollapse(View view) {
        // The current label is the state: the "展开" text means the intro is collapsed, so it is
        // expanded to unlimited lines. Otherwise it goes back to three lines, matching the
        // three-line check in showF10CompanyIntro.
        if (expandCollapseView.getText().toString().equals("展开")) {
            companyIntroView.setMaxLines(Integer.MAX_VALUE);
            expandCollapseView.setText("收起");
            expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null, getThemeMipmap(R.mipmap.ggt_ic_optional_fold), null);
        } else {
            companyIntroView.setMaxLines(3);
            expandCollapseView.setText("展开");
            expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null, getThemeMipmap(R.mipmap.ggt_ic_optional_spread), null);
        }
    }

    @Subscribe
    public void onQuotationEvent(QuotationEvent event) {
        Quotation quotation = event.quotation;
        // Ignores events once the fragment is detached and quotes for any other market code.
        if (getActivity() == null || quotation == null || !this.quotation.getMarketCode().equals(quotation.getMarketCode())) {
            return;
        }
        // Only a LongQuotation replaces the stored quotation. With the default posting mode,
        // EventBus delivers on the sender's thread, so the redraw is posted to the UI thread.
        if (quotation instanceof LongQuotation) {
            this.quotation = quotation;
            getActivity().runOnUiThread(() -> showMainIndex(null));
        }
    }

    @Subscribe
    public void onQuotationInfoEvent(QuotationInfoEvent event) {
        QuotationInfo info = event.info;
        // Accepts info only for the quotation currently shown.
        if (quotation == null || info == null
                || !info.getMarketCode().equals(quotation.getMarketCode())) {
            return;
        }
        this.info = info;
        getActivity().runOnUiThread(() -> showMainIndex(null));
    }


    @Override
    public void showContent() {
        progressContent.showContent();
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
    public void showMainIndex(MainIndex index) {
        dateView.setText("(" + quotation.date + ")");
        //整理数据
        if (info != null) {
            peRatioView.setText(QuotationFormatter.peRatioText(info, quotation));
            // The PB ratio is price over per-share net assets and is skipped when that is zero.
            // For example, now 12 and perShareMoney 4 give 3, shown with two decimals.
            if (info.perShareMoney != 0) {
                pbRatioView.setText(QuotationFormatter.formatNumber(quotation.now / info.perShareMoney, false, 2));
            }
            perProfitView.setText(QuotationFormatter.formatNumber(info.todayYearProfit, false, 2) + "元");
            perNetMoneyView.setText(QuotationFormatter.formatNumber(info.perShareMoney, false, 2) + "元");
            profitView.setText(QuotationFormatter.formatNumber(info.nearIncome, false, 2) + "亿");
            netProfitView.setText(QuotationFormatter.formatNumber(info.nearProfit, false, 2) + "亿");
        }
        if (index != null) {
            // Growth strings arrive as text; empty or null shows "--", and otherwise the value is
            // parsed and formatted to two decimals with "%".
            profitPercentView.setText(TextUtils.isEmpty(index.tagrt) ? "--" : QuotationFormatter.formatNumber(Double.valueOf(index.tagrt), false, 2) + "%");
            if (TextUtils.isEmpty(index.npgrt)) {
                netProfitPercentView.setText("--");
            } else {
                double d = Double.valueOf(index.npgrt);
                // Large magnitudes drop the decimals: 12.345 keeps two, while 12345.6 is formatted
                // with none.
                netProfitPercentView.setText(QuotationFormatter.formatNumber(d, false, Math.abs(d) < 10000 ? 2 : 0) + "%");
            }
        }
    }

    @Override
    public void showF10CompanyIntro(F10CompanyIntro intro) {
        companyNameView.setText(intro.companyInfo.compname);
        // Null or empty text is set unchanged, so replaceAll never runs on null; otherwise every
        // space is removed.
        if (TextUtils.isEmpty(intro.companyInfo.compintro)) {
            companyIntroView.setText(intro.companyInfo.compintro);
        } else {
            companyIntroView.setText(intro.companyInfo.compintro.replaceAll(" ", ""));
        }
        industryView.setText(intro.companyInfo.industry);
        //展开收起的按钮
        int lineCount = companyIntroView.getLineCount();
        // The toggle is shown only when there are at least three lines and the last one reports
        // ellipsized characters, that is, the text is actually cut off.
        if (lineCount >= 3) {
            Layout layout = companyIntroView.getLayout();
            if (layout.getEllipsisCount(lineCount - 1) != 0) {
                expandCollapseView.setVisibility(View.VISIBLE);
            } else {
                expandCollapseView.setVisibility(View.GONE);
            }
        } else {
            expandCollapseView.setVisibility(View.GONE);
        }
        //发行情况
        inMarketTimeView.setText(intro.companyInfo.listdate);
        issuePriceView.setText(intro.ipoInfo.issprice + "元");
        //联系方式
        workAddressView.setText(intro.companyInfo.officeaddr);
        //主营业务
        mainBusinessView.setText(intro.compBizscope.majorbiz);
        // Without business-breakdown data the list and the pie keep their previous content.
        if (intro.corebizIncrtoMap == null || intro.corebizIncrtoMap.isEmpty()) {
            return;
        }
        Map<String, CorebizIncrto> map = intro.corebizIncrtoMap;
        Set<Map.Entry<String, CorebizIncrto>> entries = map.entrySet();
        Iterator<Map.Entry<String, CorebizIncrto>> iterator = entries.iterator();
        // Only the entry the map's iterator yields first is shown.
        Map.Entry<String, CorebizIncrto> next = iterator.next();

        List<CorebizIncrto.Data> datas = getCorebizIncrtoDatas(next.getValue());
        corebizIncrtoAdapter.setDatas(datas);
        showPieChart(datas);
    }

    /**
     * Picks the first non-empty breakdown in the order professions, productions, regions. For
     * example, empty professions and two productions give the productions list. It returns null
     * when all three are null or empty.
     */
    private List<CorebizIncrto.Data> getCorebizIncrtoDatas(CorebizIncrto corebizIncrto) {
        List<CorebizIncrto.Data> data = null;
        if (corebizIncrto.professions != null && !corebizIncrto.professions.isEmpty()) {
            data = corebizIncrto.professions;
        } else if (corebizIncrto.productions != null && !corebizIncrto.productions.isEmpty()) {
            data = corebizIncrto.productions;
        } else if (corebizIncrto.regions != null && !corebizIncrto.regions.isEmpty()) {
            data = corebizIncrto.regions;
        }

        return data;
    }

    private void showPieChart(List<CorebizIncrto.Data> datas) {
        // A null list leaves the chart untouched.
        if (datas != null) {
            List<PieEntry> entries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (CorebizIncrto.Data d : datas) {
                // Only items with a positive share become slices. Colours are added in the same
                // step, so slice i gets the colour of its own item. For example, shares "30", "-5"
                // and "70" give two slices, 30 and 70.
                if (Float.valueOf(d.corebizincrto) > 0) {
                    entries.add(new PieEntry(Math.abs(Float.valueOf(d.corebizincrto)), ""));
                    colors.add(d.color);
                }
            }
            PieDataSet pieDataSet = new PieDataSet(entries, "pieChart");
            pieDataSet.setHighlightEnabled(false);
            pieDataSet.setColors(colors);
            // A zero selection shift keeps slices from moving outward, matching the disabled
            // highlighting.
            pieDataSet.setSelectionShift(0);

            PieData pieData = new PieData(pieDataSet);
            pieData.setDrawValues(false);
            pieChart.setData(pieData);
            // postInvalidate schedules a redraw with the new data.
            pieChart.postInvalidate();
        }
    }


    @Override
    public void showF10StockHolder(F10StockHolder stockHolder) {
        // All shareholder fields arrive as ready-formatted strings and are shown as they are.
        totalMoneyView.setText(stockHolder.totalMoney);
        flowMoneyView.setText(stockHolder.flowMoney);
        stockHolderPersionsView.setText(stockHolder.totalShamt);
        persionsChangedView.setText(stockHolder.totalShrto);
        perHoldStockView.setText(stockHolder.kavgsh);
        firstStockHolderView.setText(stockHolder.firstStockHolder);
        top10StockHolderView.setText(stockHolder.holderRto);
        top10FlowStockHolderView.setText(stockHolder.flowHolderRto);
    }

    @Override
    public void showF10ComDivident(List<ComDivident> data) {
        // Dividend rows go to the adapter created in onViewCreated, so this callback relies on the
        // view having been created first.
        comDividentAdapter.setComDividents(data);
    }

    private void unSubScribeQuote() {
        if (sinaSubscription != null) {
            sinaSubscription.unsubscribe();
        }
    }

    private void subscribeQuote() {
        if (quotation != null) {
            // Any earlier subscription is released before the new one is created, so repeated
            // resumes do not stack subscriptions.
            if (sinaSubscription != null) {
                sinaSubscription.unsubscribe();
            }
            // Keyed by the quotation's market code at resume time; a later change of quotation
            // takes effect on the next resume.
            sinaSubscription = QuotationSubscriptions.forSymbol(quotation.getMarketCode());
        }
    }
}
