/*
 * Base for the chart views: it binds an adapter to a CombinedChart and holds back data until the
 * view is attached and has a positive content height. setChartAdapter registers a DataObserver.
 * onChanged builds CombinedData from the adapter, onRangeChanged takes the data it is given, and
 * both pass it to setDataSafely. That method parks the data while the view is unattached or has no
 * height, and the data is retried on attach and on size change. Otherwise it lets the subclass set
 * axis bounds and posts a shared RefreshTask that applies the data and invalidates. On each draw,
 * drawIndexLabels writes the current value of each indicator data set as a colored label.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.nortevio.stock.chart.candle.IndexRendererBase;
import com.nortevio.stock.chart.model.IndexLabel;
import com.nortevio.stock.chart.view.adapter.BaseChartAdapter;
import com.nortevio.stock.chart.view.adapter.ChartDataProvider;
import com.nortevio.stock.chart.widget.HandlerPoster;
import com.nortevio.stock.chart.widget.IndexLabelRenderer;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ChartView<T extends BaseChartAdapter> extends CombinedChart implements CombinedChartRenderer.RendererFactory {
    protected T adapter;
    private DataObserver dataObserver = new DataObserver();
    /**
     * Field initializers run only after the CombinedChart constructor returns, so this time and
     * the log below measure just applyChartStyle. dataObserver and refreshTask are still null
     * while init runs inside super.
     */
    private long createdAt = System.currentTimeMillis();
    private RefreshTask refreshTask = new RefreshTask();
    protected IndexLabelRenderer indexLabelView;
    private boolean attached = false;
    private CombinedData pendingData;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Styling runs after super has already run init, so subclasses can configure the renderers
        // installed there.
        applyChartStyle();
        Log.i("TAG", "display ChartView: " + (System.currentTimeMillis() - createdAt));
    }


    public T getAdapter() {
        return adapter;
    }

    public void setChartAdapter(T adapter) {
        if (this.adapter != null) {
            this.adapter.removeObserver(dataObserver);
        }
        this.adapter = adapter;
        // The observer is added before notifyDataSetChanged, so a notification sent from that call
        // can reach it. Any previous adapter stops reporting to this view.
        this.adapter.addObserver(dataObserver);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long startOnDraw = System.currentTimeMillis();
        super.onDraw(canvas);
        Log.i("TAG", "----onDraw: " + (System.currentTimeMillis() - startOnDraw));
    }

    @Override
    protected void init() {
        // The subclass draw order is set before the chart's own init. getCombinedTypes runs during
        // construction, before subclass field initializers.
        setDrawOrder(getCombinedTypes());
        super.init();
    }

    @Override
    protected void onDrawExtra(Canvas canvas) {
        super.onDrawExtra(canvas);
        // Index labels are skipped when the adapter's indicator name is KP.
        if(getAdapter().getIndicatorName().equals("KP"))return;
        drawIndexLabels(canvas);
    }

    protected CombinedChart.DrawOrder[] getCombinedTypes() {
        return null;
    }

    protected IndexRendererBase getIndexLabelRendererBase() {
        return IndexRendererBase.create(adapter.getIndicatorName(), mAxisLeft, mViewPortHandler);
    }


    protected void drawIndexLabels(Canvas canvas) {
        // Nothing is drawn until an adapter exists and reports itself configured, and also when no
        // index renderer exists for its indicator name.
        if (adapter == null || !adapter.isConfigured()) {
            return;
        }
        IndexRendererBase indexRenderer = getIndexLabelRendererBase();
        if (indexRenderer == null) {
            return;
        }
        List<IDataSet> dataSets = new ArrayList<>();
        if (getLineData() != null) {
            List<ILineDataSet> lineDataSets = getLineData().getDataSets();
            if (lineDataSets != null) {
                dataSets.addAll(lineDataSets);
            }
        }
        if (getBarData() != null) {
            List<IBarDataSet> barDataSets = getBarData().getDataSets();
            if (barDataSets != null) {
                dataSets.addAll(barDataSets);
            }
        }

        if (dataSets == null || dataSets.isEmpty()) {
            return;
        }

        // Labels default to the largest last-entry x across all sets. Because the search starts at
        // 0, negative x values never win.
        float maxX = 0;
        for (IDataSet dataSet : dataSets) {
            int count = dataSet.getEntryCount();
            if (count == 0) continue;
            Entry entry = dataSet.getEntryForIndex(count - 1);
            float x = entry.getX();
            maxX = x > maxX ? x : maxX;
        }

        // maybe the curve has been highlighted
        if (mIndicesToHighlight != null) {
            for (Highlight highlight : mIndicesToHighlight) {
                float highlightX = highlight.getX();
                // A highlight at or below the transformer's visible count moves the labels to the
                // highlighted x. With several highlights, the last one checked decides.
                maxX = highlightX <= getRendererXAxis().getTransformer().getVisibleCount() ? highlightX : maxX;
            }
        }

        LinkedHashMap<String, IndexLabel> indexLabels = new LinkedHashMap<>();
        for (int i = 0; i < dataSets.size(); i++) {
            IDataSet dataSet = dataSets.get(i);
            String label = dataSet.getLabel() + ":";
            // The set labelled 价格 gets no index label. VOL keeps its formatter's own setup, and
            // every other set uses the price decimals.
            if (!"价格".equals(dataSet.getLabel())) {
                com.github.mikephil.charting.formatter.DefaultValueFormatter valueFormatter = indexRenderer.getFormatter(dataSet.getLabel());
                if (!"VOL".equals(dataSet.getLabel())) {
                    valueFormatter.setup(adapter.getPriceDecimals());
                }

                float yValue = Float.NaN;
                Entry entry = null;
                List<Entry> entries = dataSet.getEntriesForXValue(maxX);
                if (entries != null && !entries.isEmpty()) {
                    entry = entries.get(0);
                }
                // A set with no entry at that x does not overwrite a label already filled by an
                // earlier set with the same name. A new name with no entry shows "--".
                if (entry == null && indexLabels.get(label) != null) {
                    continue;
                }
                if (entry != null) {
                    yValue = entry.getY();
                }
                String valueString;
                if (Float.isNaN(yValue)) {
                    valueString = label + "--";
                } else {
                    valueString = label + valueFormatter.getFormattedValue(yValue, entry, i, mViewPortHandler);
                }
                // The LinkedHashMap keeps first-insertion order, so a later set with the same
                // label replaces the value but not the position.
                indexLabels.put(label, new IndexLabel(valueString, dataSet.getColor()));
            }
        }

        List<IndexLabel> labels = new ArrayList<>(indexLabels.values());
        // A label view, when set, always receives the labels, and they are drawn on the chart
        // canvas only while that view is disabled. Without a label view, the index renderer draws
        // them.
        if (indexLabelView != null) {
            indexLabelView.setLabels(labels);
            if (!indexLabelView.isEnabled()) {
                indexLabelView.drawLabels(canvas, labels);
            }
        } else {
            indexRenderer.draw(canvas, labels);
        }
    }

    protected abstract void applyChartStyle();

    @Override
    public DataRenderer createRenderer(CombinedChart.DrawOrder type, CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        return null;
    }

    public void setIndexLabelView(IndexLabelRenderer view) {
        this.indexLabelView = view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Data parked while detached is retried here. It stays parked if the content height is
        // still zero.
        if (pendingData != null) {
            setDataSafely(pendingData);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A positive size is the other trigger for retrying parked data.
        if (w > 0 && h > 0 && pendingData != null) {
            setDataSafely(pendingData);
        }
    }

    protected void setDataSafely(CombinedData data) {
        // Data is parked until the view is attached and the content height is positive.
        // AvgChartView.updateAxisRange divides by the content height.
        if (!attached || !(getViewPortHandler().contentHeight() > 0)) {
            pendingData = data;
            return;
        }
        pendingData = null;
        if (data != null) {
            updateAxisRange(data);
        }
        // The visible slot count on both transformers follows the adapter when it is positive;
        // otherwise the previous count stays.
        int maxCount = adapter.getMaxCount();
        if (maxCount > 0) {
            mLeftAxisTransformer.setVisibleCount(maxCount);
            mRightAxisTransformer.setVisibleCount(maxCount);
        }
        // One RefreshTask is reused, so its data field holds only the last value set, and each run
        // applies that value.
        refreshTask.data = data;
        HandlerPoster.post(getHandler(), refreshTask);
    }

    protected abstract void updateAxisRange(CombinedData data);

    private class DataObserver extends ChartDataProvider.ChartObserver {

        @Override
        public void onChanged() {
            if (adapter != null) {
                long startTimeStamp = System.currentTimeMillis();
                CombinedData data = adapter.buildChartData();
                setDataSafely(data);
                Log.i("TAG", "----onChanged: " + (System.currentTimeMillis() - startTimeStamp));
            }
        }

        @Override
        public void onRangeChanged(int start, int end, CombinedData data) {
            super.onRangeChanged(start, end, data);
            setDataSafely(data);
        }
    }

    private class RefreshTask implements Runnable {
        public CombinedData data;

        @Override
        public void run() {
            // A task that runs after detach does nothing, and its data is not parked again.
            if (attached) {
                setData(data);
                postInvalidate();
            }
        }
    }

}
