/*
 * Runs a full chart screen for one symbol with three view groups: K-line with its indicator chart,
 * intraday, and five-day intraday. showChart keeps exactly one of them visible. Tab changes,
 * reloads and error-view taps post ChartRefreshTask subclasses to a main-looper Handler. The load
 * methods first draw any list the ChartDataManager already holds, then request fresh data, and the
 * manager answers through onLineData, onQuoteData and onQueryError. Chart views are built lazily,
 * so the callbacks check them for null.
 */
package com.nortevio.stock.chart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.stock.chart.data.BaseChartDataManager;
import com.nortevio.stock.chart.data.ChartDataManager;
import com.nortevio.stock.chart.gesture.GestureListener;
import com.nortevio.stock.chart.listener.ChartListener;
import com.nortevio.stock.chart.listener.OnChartListener;
import com.nortevio.stock.chart.listener.OnChartTapListener;
import com.nortevio.stock.chart.listener.OnLineTypeChangeListener;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TimerAxis;
import com.nortevio.stock.chart.theme.ThemeColors;
import com.nortevio.stock.chart.util.PriceFormatUtils;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.util.QuoteDataUtils;
import com.nortevio.stock.chart.util.TradeTimeUtil;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.AvgVolumnChartView;
import com.nortevio.stock.chart.view.IndexChartView;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.nortevio.stock.chart.view.adapter.AvgVolumeChartAdapter;
import com.nortevio.stock.chart.view.adapter.BarLineChartAdapter;
import com.nortevio.stock.chart.view.adapter.CombinedChartDataProvider;
import com.nortevio.stock.chart.widget.FqTypePopup;
import com.nortevio.stock.chart.widget.KlineIndexLabelView;
import com.nortevio.stock.chart.widget.KlineMarkView;
import com.nortevio.stock.chart.widget.LineTypeTabContainer;

import java.util.List;

/**
 * The chart screen of a symbol: period tabs (intraday, five days, day/week/month and minute
 * K-lines), the adjustment switch, the K-line with its indicator chart below, and the intraday
 * charts. Data come from the symbol's ChartDataManager; live quotes update the header and the
 * newest bar. A tap on the indicator name switches the indicator; a double tap on a chart asks
 * the page to turn the screen.
 */
public class ChartFragment extends Fragment implements BaseChartDataManager.DataListener, OnLineTypeChangeListener, OnChartTapListener {
    private static final String KEY_CATEGORY = "category";
    /**
     * onTabClick cycles through these in order, wrapping from VOLUME back to MACD; the first entry
     * is the starting indicator.
     */
    private static final String[] INDICATORS = {"MACD", "KDJ", "RSI", "BIAS", "WR", "DMI", "OBV", "CCI", "VOLUME"};

    /** Work for the screen, run on the main thread while the fragment is added. */
    abstract class ChartRefreshTask implements Runnable {
        @Override
        public void run() {
            // Tasks left in the queue after the fragment is removed become no-ops instead of
            // touching detached views.
            if (isAdded()) {
                execute();
            }
        }

        abstract void execute();
    }

    /** The latest price and change of the symbol above the chart. */
    static class QuoteHeaderView extends TextView {
        QuoteHeaderView(android.content.Context context) {
            super(context);
            setPadding(12, 4, 12, 4);
        }

        void setQuote(QuoteData quote) {
            // A null quote leaves the previous text and colour.
            if (quote == null) return;
            // The text is the close formatted to two places, then the change string that
            // QuotationTypeResolver derives from close and preClose.
            String change = QuotationTypeResolver.getUpDropPercent(quote.close, quote.preClose);
            setText(PriceFormatUtils.format(quote.close, 2) + "  " + change);
            ThemeColors.ColorScheme colors = ThemeColors.ColorPalette.DEFAULT;
            // E.g. close 10.5 against preClose 10 picks riseColor, 9.8 picks fallColor and 10
            // picks flatColor. The DEFAULT palette is always used here, whatever refreshTheme
            // applies elsewhere.
            setTextColor(quote.close > quote.preClose ? colors.riseColor
                    : quote.close < quote.preClose ? colors.fallColor : colors.flatColor);
        }
    }

    /**
     * Main-looper handler: posted tasks run on the UI thread in posting order, and onDestroyView
     * clears its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    CategoryInfo categoryInfo;
    ChartDataManager dataManager;
    LineType lineType = LineType.k1d;
    FQType fqType = FQType.BFQ;
    /** the indicator shown on the K-line: MA, KP or DK */
    String typeCode = "MA";
    /**
     * Should be one of INDICATORS; with any other name, the next tab click restarts at MACD.
     */
    String indicatorName = INDICATORS[0];
    QuoteData quoteData;
    QuoteHeaderView quoteHeaderView;
    TextView fqTypeText;
    TextView indexTabText;
    View chartContainer;
    View errorView;
    KlineChartView<CombinedChartDataProvider> kLineChartView;
    IndexChartView<BarLineChartAdapter> indexChartView;
    AvgChartView<AvgChartAdapter> avgChartView;
    AvgChartView<AvgChartAdapter> avg5dChartView;
    private AvgVolumnChartView<AvgVolumeChartAdapter> avgVolumeView;
    private AvgVolumnChartView<AvgVolumeChartAdapter> avg5dVolumeView;
    private LinearLayout klineGroup;
    private LinearLayout avgGroup;
    private LinearLayout avg5dGroup;
    private LineTypeTabContainer lineTypeTabs;
    private final GestureListener klineGestures = new GestureListener();
    private final com.nortevio.stock.chart.listener.GestureListener avgGestures = new com.nortevio.stock.chart.listener.GestureListener();
    private OnChartListener chartListener;
    /**
     * While true, onViewCreated does not subscribe; see setDelayedQuote.
     */
    private boolean delayedQuote;

    public static ChartFragment newInstance(CategoryInfo categoryInfo) {
        ChartFragment fragment = new ChartFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CATEGORY, categoryInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnChartListener(OnChartListener listener) {
        this.chartListener = listener;
    }

    /**
     * A ChartListener is stored as an OnChartListener, so both setters fill the same field.
     */
    public void setChartListener(ChartListener listener) {
        setOnChartListener(listener);
    }

    /**
     * Delayed quotes: the live feeds started so far stop; the page requests its quotes once (a pull asks again), and
     * the chart still takes them and the day's minutes from the minute line.
     */
    public void setDelayedQuote(boolean delayedQuote) {
        this.delayedQuote = delayedQuote;
        // Only switching on acts here, and only once a data manager exists. Switching off does not
        // subscribe again, and before onCreate only the flag is kept for onViewCreated.
        if (dataManager != null && delayedQuote) {
            dataManager.loadOlder();
            dataManager.unsubscribe();
            // loadLatest is called again only while resumed, matching the onResume/onPause
            // pairing.
            if (isResumed()) dataManager.loadLatest();
        }
    }

    public void setShowKp(boolean show) {
        if (lineTypeTabs != null) {
            lineTypeTabs.setKPVisiable(show);
        }
    }

    /**
     * Writes into the CategoryInfo this fragment was created with, and does nothing before
     * onCreate.
     */
    public void setEi(int ei) {
        if (categoryInfo != null) {
            categoryInfo.ei = ei;
        }
    }

    /** Loads the shown line again. */
    public void refreshData() {
        // Posted, so it runs after any init or hide tasks already queued.
        post(new ChartReloadTask(this, QueryType.NORMAL));
    }

    /** Applies the current palette to the tabs and charts. */
    public void refreshTheme() {
        // Each view is checked because chart views are created lazily and may not exist yet.
        if (lineTypeTabs != null) lineTypeTabs.refreshTabs();
        if (kLineChartView != null) kLineChartView.applyAxisStyle();
        if (indexChartView != null) indexChartView.applyAxisStyle();
        if (avgChartView != null) avgChartView.refreshColors();
        if (avg5dChartView != null) avg5dChartView.refreshColors();
        if (avgVolumeView != null) avgVolumeView.refreshColors();
        if (avg5dVolumeView != null) avg5dVolumeView.refreshColors();
    }

    public void updateTheme() {
        refreshTheme();
    }

    void post(ChartRefreshTask task) {
        handler.post(task);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments an empty CategoryInfo is used, so dataManager is set once onCreate
        // returns.
        categoryInfo = getArguments() == null ? null : (CategoryInfo) getArguments().getParcelable(KEY_CATEGORY);
        if (categoryInfo == null) {
            categoryInfo = new CategoryInfo();
        }
        dataManager = ChartDataManager.getInstance(categoryInfo);
        dataManager.setLineType(lineType);
        // Both gesture listeners report taps to this fragment, so a double tap on any chart
        // reaches onDoubleTap.
        klineGestures.setOnChartTapListener(this);
        avgGestures.setOnChartTapListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        lineTypeTabs = view.findViewById(R.id.p05_line_type_tabs);
        lineTypeTabs.setOnLineTypeChangeListener(this);
        // the HK and US indexes' loader (ChartDataLoader) serves no five-day and no minute lines
        boolean hkUsIndex = (categoryInfo.type == 1 || categoryInfo.type == 2) && QuotationTypeResolver.resolve(categoryInfo.id) == QuotationType.INDEX;
        lineTypeTabs.set5AVGVisiable(!hkUsIndex);
        lineTypeTabs.set5mVisiable(!hkUsIndex);
        // Added at index 0 with width 0 and weight 1, so the header takes the row's free width
        // ahead of the layout's own children.
        quoteHeaderView = new QuoteHeaderView(getContext());
        ((ViewGroup) view.findViewById(R.id.p05_header)).addView(quoteHeaderView, 0,
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        fqTypeText = view.findViewById(R.id.p05_fq_text);
        fqTypeText.setOnClickListener(new ChartClickListener(this));
        indexTabText = view.findViewById(R.id.p05_index_tab);
        indexTabText.setText(indicatorName);
        indexTabText.setOnClickListener(new ChartTabClickListener(this));
        chartContainer = view.findViewById(R.id.p05_chart_container);
        klineGroup = view.findViewById(R.id.p05_kline_group);
        avgGroup = view.findViewById(R.id.p05_avg_group);
        avg5dGroup = view.findViewById(R.id.p05_avg5d_group);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is added before subscribing so the first quotes reach this fragment. The
        // three posts then run in order: build views, hide all, load.
        dataManager.addListener(this);
        if (!delayedQuote) {
            dataManager.subscribe();
        }
        post(new ChartInitViewTask(this));
        post(new ChartHideAllTask(this));
        post(new ChartReloadTask(this, QueryType.NORMAL));
    }

    /** Shown: the chart takes the symbol's quotes and minutes as they come (delayed quotes: as the page requests them). */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with loadOlder in onPause, so the two calls alternate with the resumed state.
        dataManager.loadLatest();
    }

    @Override
    public void onPause() {
        dataManager.loadOlder();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Detaches from the manager and drops queued tasks so none run against the old views.
        dataManager.removeListener(this);
        dataManager.unsubscribe();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    // ---- views ----

    void initKLineChartView() {
        if (kLineChartView != null) return;
        kLineChartView = new KlineChartView<>(getContext());
        indexChartView = new IndexChartView<>(getContext());
        KlineIndexLabelView indexLabel = getView().findViewById(R.id.p05_index_label);
        // The K-line is inserted at the indicator label's index, so it sits above the label, while
        // the indicator chart is appended last. Weights 3 and 1 on zero height split the group,
        // e.g. 400 px into 300 and 100.
        klineGroup.addView(kLineChartView, klineGroup.indexOfChild(indexLabel), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3));
        klineGroup.addView(indexChartView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        kLineChartView.setChartAdapter(new CombinedChartDataProvider(getContext()));
        indexChartView.setChartAdapter(new BarLineChartAdapter(getContext()));
        kLineChartView.setOnChartGestureListener(klineGestures);
        kLineChartView.setIndexLabelView((KlineIndexLabelView) getView().findViewById(R.id.p05_kline_index_label));
        indexChartView.setOnChartGestureListener(klineGestures);
        indexChartView.setIndexLabelView(indexLabel);
        KlineMarkView markView = getView().findViewById(R.id.p05_kline_mark_view);
        markView.setChartView(kLineChartView);
        markView.setType(QuotationTypeResolver.resolve(categoryInfo.id));
    }

    void initAvgChartView() {
        if (avgChartView != null) return;
        avgChartView = new AvgChartView<>(getContext());
        avgVolumeView = new AvgVolumnChartView<>(getContext());
        bindAvgCharts(avgGroup, avgChartView, avgVolumeView, LineType.avg);
    }

    void initAvg5dChartView() {
        if (avg5dChartView != null) return;
        avg5dChartView = new AvgChartView<>(getContext());
        avg5dVolumeView = new AvgVolumnChartView<>(getContext());
        bindAvgCharts(avg5dGroup, avg5dChartView, avg5dVolumeView, LineType.avg5d);
    }

    /**
     * Used by both intraday groups. Both adapters get one TimerAxis from the symbol and the
     * manager's trade date, plus the given line type. The price chart then takes weight 3 and the
     * volume chart weight 1 below it.
     */
    private void bindAvgCharts(LinearLayout group, AvgChartView<AvgChartAdapter> price,
                               AvgVolumnChartView<AvgVolumeChartAdapter> volume, LineType type) {
        AvgChartAdapter priceAdapter = new AvgChartAdapter(getContext());
        AvgVolumeChartAdapter volumeAdapter = new AvgVolumeChartAdapter(getContext());
        TimerAxis timerAxis = TradeTimeUtil.buildTimerAxis(categoryInfo, dataManager.getTradeDate());
        for (AvgChartAdapter adapter : new AvgChartAdapter[]{priceAdapter, volumeAdapter}) {
            // the axis labels need the symbol and period before the first layout
            adapter.setTimerAxis(timerAxis);
            adapter.setCategoryInfo(categoryInfo);
            adapter.setLineType(type);
        }
        price.setChartAdapter(priceAdapter);
        volume.setChartAdapter(volumeAdapter);
        group.addView(price, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3));
        group.addView(volume, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Both intraday groups share avgGestures, a different listener class from the K-line's
        // klineGestures.
        price.setOnChartGestureListener(avgGestures);
        volume.setOnChartGestureListener(avgGestures);
    }

    /** Shows the charts of the line type and hides the others. */
    void showChart(LineType lineType) {
        // The K-line group shows for any type other than avg and avg5d. The indicator name follows
        // the K-line group, and the adjustment text shows only where QuoteDataUtils.needsAdjust
        // says so.
        klineGroup.setVisibility(lineType != LineType.avg && lineType != LineType.avg5d ? View.VISIBLE : View.GONE);
        avgGroup.setVisibility(lineType == LineType.avg ? View.VISIBLE : View.GONE);
        avg5dGroup.setVisibility(lineType == LineType.avg5d ? View.VISIBLE : View.GONE);
        indexTabText.setVisibility(klineGroup.getVisibility());
        fqTypeText.setVisibility(QuoteDataUtils.needsAdjust(lineType) ? View.VISIBLE : View.GONE);
    }

    void initErrorView(View view) {
        if (errorView == null) {
            ViewStub stub = view.findViewById(R.id.p05_error_stub);
            // After inflation a ViewStub leaves the hierarchy, so a lookup that finds no stub
            // falls back to p05_error_view.
            errorView = stub != null ? stub.inflate() : view.findViewById(R.id.p05_error_view);
            errorView.setOnClickListener(new ChartClickListener(this));
        }
    }

    // ---- data ----

    void loadKLineData(QueryType queryType) {
        // The manager is told the current type first. For NORMAL, the held bars of the current
        // adjustment are drawn at once and the request follows; other query types only request.
        dataManager.setLineType(lineType);
        if (queryType == QueryType.NORMAL) {
            List<QuoteData> held = dataManager.getQuoteList(lineType, fqType);
            if (held != null && !held.isEmpty()) {
                onLineData(lineType, queryType, fqType, held);
            }
        }
        dataManager.requestData(lineType, queryType, fqType);
    }

    void loadAvgData() {
        loadIntraday(LineType.avg);
    }

    void loadAvg5dData() {
        loadIntraday(LineType.avg5d);
    }

    private void loadIntraday(LineType type) {
        // The manager's type becomes avg or avg5d, while this.lineType is left to the caller, and
        // onLineData drops results whenever the two differ. BFQ is always used here.
        dataManager.setLineType(type);
        List<QuoteData> held = dataManager.getQuoteList(type, FQType.BFQ);
        if (held != null && !held.isEmpty()) {
            onLineData(type, QueryType.NORMAL, FQType.BFQ, held);
        }
        dataManager.requestData(type, QueryType.NORMAL, FQType.BFQ);
    }

    /** The intraday chart takes the live quote as its latest point. */
    void updateAvgQuote() {
        // Nothing happens until the one-day intraday chart is built, and the five-day chart is not
        // updated here.
        if (avgChartView != null && avgChartView.getAdapter() != null) {
            avgChartView.getAdapter().setLatestQuote(quoteData);
        }
    }

    /** Drops the held bars of the shown line, so new ones are not mixed with them. */
    void clearChartData(QueryType queryType) {
        // Other query types keep the held bars, so only a fresh NORMAL load starts from empty.
        if (queryType == QueryType.NORMAL) {
            dataManager.clearLineCache(lineType, fqType);
        }
    }

    // ---- input ----

    /** The adjustment text opens the adjustment popup; the error view loads again. */
    void onViewClick(View v) {
        if (v == fqTypeText) {
            // The popup matches the text's width, opens below it starting from the current fqType,
            // and reports the choice through ChartFqSelectListener.
            FqTypePopup popup = new FqTypePopup(getContext(), v.getWidth());
            popup.setFqType(fqType);
            popup.setListener(new ChartFqSelectListener(this));
            popup.showAsDropDown(v);
        } else if (v == errorView) {
            // HideAll runs before the reload, so the error view is hidden before the new result
            // decides what shows.
            post(new ChartHideAllTask(this));
            post(new ChartReloadTask(this, QueryType.NORMAL));
        }
    }

    /** The indicator name switches the indicator chart to the next indicator. */
    void onTabClick(View v) {
        // Finds the current name and takes the next one, e.g. VOLUME at index 8 gives (8 + 1) % 9
        // = 0, MACD. An unknown name leaves next at 0.
        int next = 0;
        for (int i = 0; i < INDICATORS.length; i++) {
            if (INDICATORS[i].equals(indicatorName)) next = (i + 1) % INDICATORS.length;
        }
        indicatorName = INDICATORS[next];
        indexTabText.setText(indicatorName);
        // Redraws only the indicator chart from the held bars. With none held, only the label
        // changes until new data arrive.
        List<QuoteData> held = dataManager.getQuoteList(lineType, fqType);
        if (held != null && !held.isEmpty() && indexChartView != null) {
            indexChartView.getAdapter().updateData(held, categoryInfo, lineType, indicatorName, fqType);
        }
    }

    @Override
    public void onSingleTap() {
    }

    /** A double tap on a chart asks the page to turn the screen from the orientation the activity holds. */
    @Override
    public void onDoubleTap() {
        if (chartListener != null) {
            // Passes the orientation the activity currently requests; which way to turn is left to
            // the listener.
            chartListener.onRequestOrientation(getActivity().getRequestedOrientation());
        }
    }

    @Override
    public void onLineTypeChanged(LineType lineType, LineType oldLineType, String index) {
        // The tab's index string becomes typeCode. onLineData maps it to setShowBsMarkers for DK
        // and setShowBsTriangles for KP.
        this.lineType = lineType;
        this.typeCode = index;
        post(new ChartInitViewTask(this));
        post(new ChartReloadTask(this, QueryType.NORMAL));
        // The listener hears of the change at once, before the posted init and reload tasks have
        // run.
        if (chartListener != null) {
            chartListener.onLineTypeChanged(lineType, index);
        }
    }

    @Override
    public void onLineData(LineType lineType, QueryType queryType, FQType fqType, List<QuoteData> quotes) {
        // Results for a line other than the shown one, or arriving with no view, are dropped, so a
        // late reply after a tab switch cannot draw over the new chart.
        if (lineType != this.lineType || getView() == null) {
            return;
        }
        // The FUTURE request is made before the empty check. It therefore follows every NORMAL avg
        // result, including held lists passed in by loadIntraday.
        if (lineType == LineType.avg && queryType == QueryType.NORMAL) {
            // the day's minutes so far are followed by the live ones
            dataManager.requestData(LineType.avg, QueryType.FUTURE, FQType.BFQ);
        }
        if (quotes == null || quotes.isEmpty()) {
            // Only an empty NORMAL result shows the error view; an empty reply to another query
            // type leaves the chart as it is.
            if (queryType == QueryType.NORMAL) post(new ChartShowErrorTask(this));
            return;
        }
        if (lineType == LineType.avg || lineType == LineType.avg5d) {
            AvgChartView<AvgChartAdapter> price = lineType == LineType.avg ? avgChartView : avg5dChartView;
            AvgVolumnChartView<AvgVolumeChartAdapter> volume = lineType == LineType.avg ? avgVolumeView : avg5dVolumeView;
            // The group's charts are not built yet, so nothing is drawn and ChartShowChartTask is
            // not posted.
            if (price == null) return;
            price.getAdapter().loadData(quotes, categoryInfo, lineType);
            volume.getAdapter().loadData(quotes, categoryInfo, lineType);
        } else if (kLineChartView != null && fqType == this.fqType) {
            CombinedChartDataProvider klineAdapter = kLineChartView.getAdapter();
            klineAdapter.setShowBsMarkers("DK".equals(typeCode));
            klineAdapter.setShowBsTriangles("KP".equals(typeCode));
            klineAdapter.updateData(quotes, categoryInfo, lineType, typeCode, fqType);
            indexChartView.getAdapter().updateData(quotes, categoryInfo, lineType, indicatorName, fqType);
            // The gesture listener is told the bar count, here the size of the list just drawn.
            klineGestures.setTotalCount(quotes.size());
        }
        // Posted even when the K-line branch skipped drawing, so the container shows whenever the
        // list was non-empty.
        post(new ChartShowChartTask(this));
    }

    @Override
    public void onQuoteData(QuoteData quoteData) {
        // The quote is handed to ChartQuoteUpdateTask, which applies it on the main thread.
        post(new ChartQuoteUpdateTask(this, quoteData));
    }

    @Override
    public void onQueryError(LineType lineType, QueryType queryType, FQType fqType, Throwable error) {
        // a failed query only shows the error view while there is nothing to draw
        if (lineType == this.lineType && queryType == QueryType.NORMAL && dataManager.getDataCount(lineType, fqType) == 0) {
            post(new ChartShowErrorTask(this));
        }
    }

}
