/*
 * Shows a quote's main-fund flow in three charts: a pie of large-order inflow against outflow, a
 * bar chart of inflow by order size, and a bar chart of daily net inflow with date labels. The
 * quotation comes from the arguments or from saved state, and it sets the display divisor and the
 * unit text. Its market code goes to the presenter whenever the fragment is visible and has a
 * view. Each presenter callback stores its data in a cache field before drawing, so a theme change
 * can restyle the charts and redraw the last data. ButterKnife binds the views in onViewCreated
 * and releases them in onDestroyView.
 */
package com.sina.ggt.quote.detail.funddetail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.stock.chart.util.PriceFormatUtils;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.model.QuotationType;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.FundDetailInfo;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.support.widget.FixedNestedScrollView;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class FundDetailFragment extends NBBaseFragment<FundDetailPresenter> implements FundDetailView, ProgressContent.OnProgressItemClickListener {

    /**
     * Bundle key used both for the factory's arguments and for the saved instance state.
     */
    private static final String KEY_QUOTATION = "KEY_QUOTATION";
    /**
     * Divisor applied to raw amounts before display for every quotation that is not an index.
     */
    private static final int TEN_THOUND = 10000;
    /**
     * Divisor for index quotations, so index amounts are shown at a coarser scale.
     */
    private static final int HUNDRED_MILLION = 100000000;
    /**
     * Duration in milliseconds passed to every animateY call.
     */
    private static final int ANIMATE_TIME = 375;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.bar_chart_five_days)
    BarChart fiveDaysBarChart;
    @BindView(R.id.tv_main_input)
    TextView mainInputText;
    @BindView(R.id.tv_main_output)
    TextView mainOutputText;
    @BindView(R.id.tv_main_input_pure)
    TextView mainPureInputText;
    @BindView(R.id.tv_five_days_input_pure)
    TextView fiveDaysPureInputText;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.ll_date_container)
    LinearLayout dateContainer;
    @BindView(R.id.root)
    FixedNestedScrollView root;
    @BindView(R.id.tv_unit1)
    TextView unitText1;
    @BindView(R.id.tv_unit2)
    TextView unitText2;
    /**
     * Set in parseArgument; it stays null if neither the arguments nor the saved state hold one.
     */
    private Quotation quotation;
    private Unbinder bind;
    /**
     * Belongs to this instance and is set by parseArgument from its own quotation.
     */
    private int unitNum = TEN_THOUND;

    public FundDetailFragment() {

    }

    /**
     * Puts the quotation in the arguments under KEY_QUOTATION, where parseArgument reads it on
     * first creation.
     */
    public static Fragment build(Quotation quotation) {
        FundDetailFragment fundDetailFragment = new FundDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_QUOTATION, quotation);
        fundDetailFragment.setArguments(args);
        return fundDetailFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_fund_detail;
    }

    @Override
    public FundDetailPresenter createPresenter() {
        return new FundDetailPresenter(new FundDetailModel(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind = ButterKnife.bind(this, view);
        initViews();
        parseArgument(savedInstanceState);
    }

    /**
     * After recreation the saved state is read instead of the arguments, since onSaveInstanceState
     * writes the same key. Loading starts here only if the fragment is already visible; otherwise
     * setUserVisibleHint starts it later.
     */
    private void parseArgument(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            quotation = getArguments().getParcelable(KEY_QUOTATION);
        } else {
            quotation = savedInstanceState.getParcelable(KEY_QUOTATION);
        }
        if (quotation != null) {
            // Example: an index gets unitNum 100000000, so a raw 250000000 is shown as 2.5; any
            // other type gets 10000, so 25000 is shown as 2.5.
            unitNum = QuotationTypeResolver.getQuotationType(quotation.getMarketCode()) == QuotationType.INDEX ? HUNDRED_MILLION : TEN_THOUND;
            String unitStr = QuotationTypeResolver.getQuotationType(quotation.getMarketCode()) == QuotationType.INDEX ? getActivity().getResources().getString(R.string.unit_index) : getActivity().getResources().getString(R.string.unit_individual);
            unitText1.setText(unitStr);
            unitText2.setText(unitStr);
        }
        if (quotation != null && getUserVisibleHint()) {
            presenter.loadData(quotation.getMarketCode());
        }
    }

    private void initViews() {
        progressContent.setProgressItemClickListener(this);
        initMainPieChart();
        initBarChart(barChart);
        initBarChart(fiveDaysBarChart);
    }

    /**
     * onThemeUpdate calls this again, so it only sets style. With percent values on, pie labels
     * are shares of the slice total rather than raw amounts. Rotation and tap highlighting are
     * off, so the chart only displays data.
     */
    private void initMainPieChart() {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setTransparentCircleColor(getThemeColor(R.color.ggt_bg_login_white));
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(58.f);
        pieChart.setTransparentCircleRadius(61.f);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0.f);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
    }

    private void initBarChart(BarChart barChart) {
        // Installs FundBarChartRender, built on the chart's own animator and viewport handler,
        // once per chart; onThemeUpdate repeats only the styling.
        barChart.setRenderer(new FundBarChartRender(barChart, barChart.getAnimator(), barChart.getViewPortHandler()));
        initWithThemeColor(barChart);
    }

    /**
     * Holds styling only, so theme updates can call it without replacing the renderer. Touch is
     * off, and only the left axis's zero line is drawn, which separates positive bars from
     * negative ones.
     */
    private void initWithThemeColor(BarChart barChart) {
        barChart.setBackgroundColor(getThemeColor(R.color.ggt_bg_login_white));
        barChart.setDrawBarShadow(false);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setTouchEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setEnabled(false);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(getThemeColor(R.color.ggt_news_sentiment_well_gray));
        leftAxis.setZeroLineWidth(0.7f);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend barLegend = barChart.getLegend();
        barLegend.setEnabled(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null && quotation != null) {
            presenter.loadData(quotation.getMarketCode());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
    }

    @Override
    public void onThemeUpdate(SkinTheme theme) {
        super.onThemeUpdate(theme);
        initMainPieChart();
        initWithThemeColor(barChart);
        initWithThemeColor(fiveDaysBarChart);
        if (cacheTodayFund != null) {
            showRecentFundGatherInfo(cacheTodayFund);
        }
        if (cacheFundDetailInfo != null) {
            showRecentFundInfo(cacheFundDetailInfo);
        }
        if (cacheFundDetailInfoList != null) {
            showFiveDaysFundInfo(cacheFundDetailInfoList);
        }
    }

    /**
     * Last data given to each show method, kept so onThemeUpdate can redraw without a new request.
     */
    FundDetailInfo cacheFundDetailInfo;
    List<FundDetailInfo> cacheFundDetailInfoList;
    ArrayList<Double> cacheTodayFund;

    @Override
    public void showRecentFundInfo(FundDetailInfo data) {
        cacheFundDetailInfo = data;
        progressContent.showContent();
        double mainInput = (data.veryLargeIn + data.largeIn) / unitNum;
        double mainOutput = (data.veryLargeOut + data.largeOut) / unitNum;
        double mainPureInput = mainInput - mainOutput;
        ArrayList<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        PieEntry inEntry = new PieEntry((float) mainInput);
        PieEntry outEntry = new PieEntry((float) mainOutput);
        PieEntry grayEntry = null;
        // A slice is added only if it is nonzero and at least 0.0005 of the total, so a sliver too
        // thin to draw is dropped.
        if (shouldDrawValue(mainInput + mainOutput, inEntry.getValue())) {
            entries.add(inEntry);
            colors.add(getThemeColor(R.color.fd_module_price_red));
        }
        if (shouldDrawValue(mainInput + mainOutput, outEntry.getValue())) {
            entries.add(outEntry);
            colors.add(getThemeColor(R.color.fd_module_price_green));
        }
        // Checked before the gray placeholder is added: exactly one real slice fills the circle,
        // so a centered 100% takes the place of its label.
        if (entries.size() == 1) {
            pieChart.setCenterText("100%");
            pieChart.setDrawCenterText(true);
            pieChart.setCenterTextColor(getThemeColor(R.color.ggt_news_sentiment_well_gray_text));
            pieChart.setCenterTextSize(14);
        } else {
            pieChart.setDrawCenterText(false);
        }
        // When there is no flow at all, a gray slice of weight 1 fills the circle so the chart is
        // not empty; its label is hidden below.
        if (mainInput == 0 && mainOutput == 0) {
            grayEntry = new PieEntry(1);
            entries.add(grayEntry);
            colors.add(getThemeColor(R.color.ggt_news_sentiment_well_gray));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new FundPercentFormatter());
        pieData.setValueTextSize(15);
        if (grayEntry != null) {
            pieData.setValueTextColor(Color.TRANSPARENT);
        } else {
            // Labels show only when both slices exist; with one slice the center text already
            // shows 100%.
            pieData.setValueTextColor(colors.size() == 2 ? getThemeColor(R.color.ggt_pie_center_text) : Color.TRANSPARENT);
        }
        pieChart.setData(pieData);
        // Clears any highlight left from earlier data.
        pieChart.highlightValues(null);
        mainInputText.setText(PriceFormatUtils.format(mainInput, 2));
        mainInputText.setTextColor(getMainInTextColor(mainInput));
        mainOutputText.setText(PriceFormatUtils.format(mainOutput, 2));
        mainOutputText.setTextColor(getMainOutPutTextColor(mainOutput));
        mainPureInputText.setText(PriceFormatUtils.format(mainPureInput, 2));
        mainPureInputText.setTextColor(getValueColor(mainPureInput));
        pieChart.animateY(ANIMATE_TIME);
        pieChart.invalidate();
    }

    @Override
    public void showRecentFundGatherInfo(ArrayList<Double> fundList) {
        cacheTodayFund = fundList;
        progressContent.showContent();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < fundList.size(); i++) {
            BarEntry barEntry = new BarEntry(i, (float) (fundList.get(i) / unitNum));
            barEntries.add(barEntry);
            if (fundList.get(i) > 0) {
                barEntry.setColor(getThemeColor(R.color.fd_module_price_red));
                colors.add(getThemeColor(R.color.fd_module_price_red));
            } else if (fundList.get(i) < 0) {
                colors.add(getThemeColor(R.color.fd_module_price_green));
                barEntry.setColor(getThemeColor(R.color.fd_module_price_green));
            } else {
                colors.add(getThemeColor(R.color.fd_module_price_black));
                barEntry.setColor(getThemeColor(R.color.fd_module_price_black));
            }
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, "Values");
        barDataSet.setValueTextColors(colors);
        barDataSet.setDrawValues(true);
        BarData barData = new BarData(barDataSet);
        barData.setValueTextSize(11f);
        barData.setBarWidth(0.5f);
        setupValueFormatter(barData);
        // Resetting lets the axis autoscale before the clamps below, so a clamp from an earlier
        // call does not carry over.
        barChart.getAxisLeft().resetAxisMinimum();
        barChart.getAxisLeft().resetAxisMaximum();
        barChart.setData(barData);
        //当所有值都是负数时，设置正半轴长度为0
        if (barData.getYMax() < 0) {
            barChart.getAxisLeft().setAxisMinimum(barData.getYMin());
            barChart.getAxisLeft().setAxisMaximum(0f);
        }
        //当所有值都是正数时，设置负半轴长度为0
        if (barData.getYMin() > 0) {
            // Example: bars 2, 5 and 3 give an axis from 0 to 5; mixed bars such as -1 and 4 pass
            // neither check and keep the autoscaled range.
            barChart.getAxisLeft().setAxisMinimum(0f);
            barChart.getAxisLeft().setAxisMaximum(barData.getYMax());
        }
        barChart.animateY(ANIMATE_TIME);
        barChart.invalidate();
    }

    @Override
    public void showFiveDaysFundInfo(List<FundDetailInfo> data) {
        this.cacheFundDetailInfoList = data;
        progressContent.showContent();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        double mainPureInput = 0;
        for (int i = data.size() - 1; i >= 0; i--) {
            FundDetailInfo fundDetailInfo = data.get(i);
            double dayMainInput = (fundDetailInfo.veryLargeIn + fundDetailInfo.largeIn) / unitNum;
            double dayMainOutput = (fundDetailInfo.veryLargeOut + fundDetailInfo.largeOut) / unitNum;
            double dayPureInput = dayMainInput - dayMainOutput;
            // The total adds the unrounded daily nets, while each bar takes its value from
            // PriceFormatUtils.round with two places.
            mainPureInput += dayPureInput;
            BarEntry barEntry = new BarEntry(data.size() - i - 1, (float) PriceFormatUtils.round(dayPureInput, 2));
            barEntries.add(barEntry);
            if (barEntry.getY() > 0) {
                barEntry.setColor(getThemeColor(R.color.fd_module_price_red));
                colors.add(getThemeColor(R.color.fd_module_price_red));
            } else if (barEntry.getY() < 0) {
                colors.add(getThemeColor(R.color.fd_module_price_green));
                barEntry.setColor(getThemeColor(R.color.fd_module_price_green));
            } else {
                // A zero bar with no date is drawn transparent, value label included, so a day
                // without a record shows nothing; a dated zero bar stays black.
                if (TextUtils.isEmpty(data.get(i).date)) {
                    colors.add(Color.TRANSPARENT);
                    barEntry.setColor(Color.TRANSPARENT);
                } else {
                    colors.add(getThemeColor(R.color.fd_module_price_black));
                    barEntry.setColor(getThemeColor(R.color.fd_module_price_black));
                }
            }
            TextView tv = (TextView) dateContainer.getChildAt(data.size() - i - 1);
            // An empty date leaves the label blank; otherwise Joda-Time parses the string and it
            // is shown as month-day.
            String date = TextUtils.isEmpty(data.get(i).date) ? "" : DateTime.parse(data.get(i).date).toString("MM-dd");
            tv.setText(date);
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, "Values");
        barDataSet.setValueTextColors(colors);
        barDataSet.setDrawValues(true);
        BarData barData = new BarData(barDataSet);
        barData.setValueTextSize(11f);
        barData.setBarWidth(0.7f);
        setupValueFormatter(barData);
        fiveDaysBarChart.getAxisLeft().resetAxisMinimum();
        fiveDaysBarChart.getAxisLeft().resetAxisMaximum();
        fiveDaysBarChart.setData(barData);
        //当所有值都是负数时，设置正半轴长度为0
        if (barData.getYMax() < 0) {
            fiveDaysBarChart.getAxisLeft().setAxisMinimum(barData.getYMin());
            fiveDaysBarChart.getAxisLeft().setAxisMaximum(0f);
        }
        //当所有值都是正数时，设置负半轴长度为0
        if (barData.getYMin() > 0) {
            fiveDaysBarChart.getAxisLeft().setAxisMinimum(0f);
            fiveDaysBarChart.getAxisLeft().setAxisMaximum(barData.getYMax());
        }
        // The figure under the chart is the summed net inflow, colored by its sign.
        fiveDaysPureInputText.setText(PriceFormatUtils.format(mainPureInput, 2));
        fiveDaysPureInputText.setTextColor(getValueColor(mainPureInput));
        fiveDaysBarChart.animateY(ANIMATE_TIME);
        fiveDaysBarChart.invalidate();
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the quotation across recreation; parseArgument reads it back under the same key.
        outState.putParcelable(KEY_QUOTATION, quotation);
    }

    /**
     * Bar labels print the entry's own y with two decimals rather than the value argument the
     * formatter receives.
     */
    private void setupValueFormatter(BarData d) {
        IValueFormatter iValueFormatter = new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return PriceFormatUtils.format(entry.getY(), 2);
            }
        };
        d.setValueFormatter(iValueFormatter);
    }

    /**
     * Green only when the value stays above zero after PriceFormatUtils.round with two places;
     * otherwise black.
     */
    private int getMainOutPutTextColor(double mainOutput) {
        return PriceFormatUtils.round(mainOutput, 2) > 0 ? getThemeColor(R.color.fd_module_price_green) : getThemeColor(R.color.fd_module_price_black);
    }

    private int getMainInTextColor(double mainInput) {
        return PriceFormatUtils.round(mainInput, 2) > 0 ? getThemeColor(R.color.fd_module_price_red) : getThemeColor(R.color.fd_module_price_black);
    }

    /**
     * Returns false for a zero slice or for a total of zero or less, which also avoids dividing by
     * zero. Example: a slice of 0.4 out of 1000 is 0.0004 of the total and is not drawn; 0.5 out
     * of 1000 is exactly 0.0005 and is drawn.
     */
    private boolean shouldDrawValue(double total, double item) {
        if (item == 0 || total <= 0) {
            return false;
        }
        return (item / total) >= 0.0005;
    }

    /**
     * Red for positive, green for negative, black for zero; used for the net figures.
     */
    private int getValueColor(double value) {
        if (value > 0) {
            return getThemeColor(R.color.fd_module_price_red);
        } else if (value < 0) {
            return getThemeColor(R.color.fd_module_price_green);
        } else {
            return getThemeColor(R.color.fd_module_price_black);
        }
    }


    @Override
    public void onErrorClick() {
        presenter.loadData(quotation.getMarketCode());
    }
}
