/*
 * Drives an intraday price chart and its volume chart for one symbol inside another page. The
 * symbol's ChartDataManager reports line data, live quotes and query errors to the DataListener
 * methods. These fill the adapters and post AvgRefreshTask subclasses to a main-looper Handler, so
 * every view change runs on the main thread. The feed follows the view lifecycle and
 * onPageVisible/onPageInvisible, and the visible flag decides whether a new view starts it. Chart
 * views are built lazily and are cleared in onDestroyView.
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

import com.nortevio.stock.chart.data.BaseChartDataManager;
import com.nortevio.stock.chart.data.ChartDataManager;
import com.nortevio.stock.chart.listener.GestureListener;
import com.nortevio.stock.chart.listener.OnChartTapListener;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TimerAxis;
import com.nortevio.stock.chart.util.TradeTimeUtil;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.AvgVolumnChartView;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.nortevio.stock.chart.view.adapter.AvgVolumeChartAdapter;
import com.nortevio.stock.chart.widget.AvgMarkView;

import java.util.List;

/**
 * The intraday chart of a symbol (price and average line above, volume below) for an embedding
 * page: it loads the day's minutes through the symbol's ChartDataManager, follows live quotes and
 * shows an error view when there is nothing to draw.
 */
public class AvgChartFragment extends Fragment implements BaseChartDataManager.DataListener {
    private static final String KEY_CATEGORY = "category";

    /** Work for the screen, run on the main thread while the fragment is added. */
    abstract class AvgRefreshTask implements Runnable {
        @Override
        public void run() {
            // A task queued before the fragment was removed still runs later; this check makes it
            // a no-op instead of touching a detached fragment's views.
            if (isAdded()) {
                execute();
            }
        }

        abstract void execute();
    }

    /**
     * Bound to the main looper, so posted tasks run on the UI thread, in posting order, whatever
     * thread the manager calls back on. onDestroyView clears its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    CategoryInfo categoryInfo;
    ChartDataManager dataManager;
    LineType lineType = LineType.avg;
    QuoteData quoteData;
    AvgChartView<AvgChartAdapter> avgChartView;
    AvgVolumnChartView<AvgVolumeChartAdapter> volumeChartView;
    View chartContainer;
    View errorView;
    private AvgChartAdapter avgAdapter;
    private AvgVolumeChartAdapter volumeAdapter;
    private final GestureListener gestureListener = new GestureListener();
    private OnChartTapListener tapListener;
    private boolean embedded;
    /**
     * Starts true, so a fragment never told about its page starts the feed when its view is
     * created.
     */
    private boolean visible = true;

    public static AvgChartFragment newInstance(CategoryInfo categoryInfo) {
        AvgChartFragment fragment = new AvgChartFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CATEGORY, categoryInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public void setOnChartTapListener(OnChartTapListener listener) {
        this.tapListener = listener;
    }

    /** The page shows again: the day's minutes are loaded afresh and live quotes followed. */
    public void onPageVisible() {
        visible = true;
        // Before onCreate there is no data manager, so an early call only records the flag for
        // onViewCreated.
        if (dataManager != null) {
            dataManager.subscribe();
            dataManager.loadLatest();
            post(new AvgChartReloadTask(this));
        }
    }

    public void onPageInvisible() {
        visible = false;
        if (dataManager != null) {
            dataManager.loadOlder();
            dataManager.unsubscribe();
        }
    }

    void post(AvgRefreshTask task) {
        handler.post(task);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments an empty CategoryInfo is used instead of failing, so dataManager is
        // set once onCreate returns.
        categoryInfo = getArguments() == null ? null : (CategoryInfo) getArguments().getParcelable(KEY_CATEGORY);
        if (categoryInfo == null) {
            categoryInfo = new CategoryInfo();
        }
        dataManager = ChartDataManager.getInstance(categoryInfo);
        dataManager.setLineType(lineType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avg_chart, container, false);
        chartContainer = view.findViewById(R.id.p05_chart_container);
        view.setOnClickListener(new AvgChartClickListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataManager.addListener(this);
        // The init task runs first and AvgChartHideAllTask second, so the container stays hidden
        // until data or an error decides what shows.
        post(new AvgChartInitViewTask(this));
        if (visible) {
            dataManager.subscribe();
            dataManager.loadLatest();
        }
        post(new AvgChartHideAllTask(this));
        // Runs synchronously, before the posted init task. avgAdapter is set only in
        // initAvgChartView, so on a first view it is still null and onLineData ignores the held
        // list.
        loadAvgData();
    }

    @Override
    public void onDestroyView() {
        // Undoes onViewCreated: it stops callbacks and the feed and drops queued tasks so none
        // touch the old views. It also nulls the view fields so initAvgChartView and initErrorView
        // build afresh for the next view.
        dataManager.removeListener(this);
        dataManager.loadOlder();
        dataManager.unsubscribe();
        handler.removeCallbacksAndMessages(null);
        avgChartView = null;
        volumeChartView = null;
        errorView = null;
        super.onDestroyView();
    }

    /** Builds the two intraday charts once and binds their adapters. */
    void initAvgChartView() {
        if (avgChartView != null || getView() == null) {
            return;
        }
        ViewGroup charts = (ViewGroup) chartContainer;
        avgChartView = new AvgChartView<>(getContext());
        volumeChartView = new AvgVolumnChartView<>(getContext());
        // Zero height with weights 3 and 1 splits the container three to one, e.g. 400 px gives
        // 300 for price and 100 for volume.
        charts.addView(avgChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        charts.addView(volumeChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        ((android.widget.LinearLayout.LayoutParams) avgChartView.getLayoutParams()).weight = 3;
        ((android.widget.LinearLayout.LayoutParams) volumeChartView.getLayoutParams()).weight = 1;
        avgAdapter = new AvgChartAdapter(getContext());
        volumeAdapter = new AvgVolumeChartAdapter(getContext());
        TimerAxis timerAxis = TradeTimeUtil.buildTimerAxis(categoryInfo, dataManager.getTradeDate());
        for (AvgChartAdapter adapter : new AvgChartAdapter[]{avgAdapter, volumeAdapter}) {
            // the axis labels need the symbol and period before the first layout
            adapter.setTimerAxis(timerAxis);
            adapter.setCategoryInfo(categoryInfo);
            adapter.setLineType(lineType);
        }
        avgChartView.setChartAdapter(avgAdapter);
        volumeChartView.setChartAdapter(volumeAdapter);
        avgChartView.setOnChartGestureListener(gestureListener);
        volumeChartView.setOnChartGestureListener(gestureListener);
        AvgMarkView markView = getView().findViewById(R.id.p05_avg_mark_view);
        markView.bindChartView(avgChartView);
    }

    void showChart(LineType lineType) {
        this.lineType = lineType;
        dataManager.setLineType(lineType);
        if (avgChartView != null) {
            avgChartView.setVisibility(View.VISIBLE);
            volumeChartView.setVisibility(View.VISIBLE);
        }
    }

    void loadAvgData() {
        // Held data are drawn at once if there are any, and a fresh request follows either way.
        // avg and BFQ are fixed here whatever lineType holds.
        List<QuoteData> quotes = dataManager.getQuoteList(LineType.avg, FQType.BFQ);
        if (quotes != null && !quotes.isEmpty()) {
            onLineData(LineType.avg, QueryType.NORMAL, FQType.BFQ, quotes);
        }
        dataManager.requestData(LineType.avg, QueryType.NORMAL, FQType.BFQ);
    }

    void loadKLineData(QueryType queryType) {
        dataManager.requestData(lineType, queryType, FQType.BFQ);
    }

    void initErrorView(View view) {
        if (errorView == null) {
            // After inflation a ViewStub leaves the hierarchy, so a lookup that finds no stub
            // falls back to p05_error_view.
            ViewStub stub = view.findViewById(R.id.p05_error_stub);
            errorView = stub != null ? stub.inflate() : view.findViewById(R.id.p05_error_view);
            errorView.setOnClickListener(new AvgChartClickListener(this));
        }
    }

    /** A tap on the error view loads again; a tap elsewhere goes to the embedding page. */
    void onViewClick(View v) {
        // The same kind of click listener is set on the root view and on the error view, so the
        // view passed in tells them apart.
        if (v == errorView) {
            post(new AvgChartHideAllTask(this));
            loadAvgData();
        } else if (tapListener != null) {
            tapListener.onSingleTap();
        }
    }

    @Override
    public void onLineData(LineType lineType, QueryType queryType, FQType fqType, List<QuoteData> quotes) {
        // Callbacks for another line type, or ones arriving before the adapters exist, are
        // ignored. queryType and fqType are not checked.
        if (lineType != this.lineType || avgAdapter == null) {
            return;
        }
        // An empty result swaps in the error view even if an earlier load had drawn a chart.
        if (quotes == null || quotes.isEmpty()) {
            post(new AvgChartShowErrorTask(this));
            return;
        }
        avgAdapter.loadData(quotes, categoryInfo, lineType);
        volumeAdapter.loadData(quotes, categoryInfo, lineType);
        post(new AvgChartShowChartTask(this));
    }

    @Override
    public void onQuoteData(QuoteData quoteData) {
        post(new AvgChartQuoteUpdateTask(this, quoteData));
    }

    @Override
    public void onQueryError(LineType lineType, QueryType queryType, FQType fqType, Throwable error) {
        // a failed query only shows the error view while there is nothing to draw
        if (lineType == this.lineType && dataManager.getDataCount(lineType, fqType) == 0) {
            post(new AvgChartShowErrorTask(this));
        }
    }
}
