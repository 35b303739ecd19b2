/*
 * Builds K-line or indicator panels for the window of quotes currently on screen.
 * buildChartDataRange stores the window through setVisibleRange, and buildChartData reads it back
 * to slice the cached quotes and index values into bars and lines. For the BOLL indicator it also
 * adds a candle set without bodies. needsRedraw lets an update trigger a redraw only when its
 * newest non-live bar lies inside that window.
 */
package com.nortevio.stock.chart.view.adapter;

import android.content.Context;

import com.nortevio.stock.chart.cache.ChartIndicatorData;
import com.nortevio.stock.chart.cache.IndexLineManager;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ThemeColors.ColorPalette;
import com.nortevio.stock.chart.util.QuoteDataUtils;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

/**
 * K线或指标
 */
public class BarLineChartAdapter extends BaseChartAdapter {
    /**
     * Holds the start and end indices; the end is -1 until setVisibleRange resolves it.
     */
    private int[] visibleRange = new int[]{0, -1};//可见区域开始结束索引数组
    /**
     * Lock guarding reads and writes of visibleRange.
     */
    private Object syncObj = new Object();
    private Context chartContext;

    public BarLineChartAdapter(Context context) {
        super(context);
        this.chartContext = context;
    }

    public void setVisibleRange(int from, int to) {
        synchronized (syncObj) {
            int start = from;
            int end = to;
            // A negative start is clamped to 0.
            if (from < 0) {
                start = 0;
            }

            // An end of -1 means up to the last quote, e.g. 300 quotes gives 300; any other value
            // is kept as given.
            if (to == -1) {
                end = quoteDatas != null ? quoteDatas.size() : 0;
            }

            visibleRange[0] = start;
            visibleRange[1] = end;
        }
    }

    public int[] getVisibleRange() {
        synchronized (syncObj) {
            // Returns the live array, so the caller should read both ends right away, as
            // buildChartData does.
            return visibleRange;
        }
    }

    @Override
    public CombinedData buildChartData() {
        CombinedData combinedData = null;
        if (quoteDatas != null && !quoteDatas.isEmpty()) {
            int[] range = getVisibleRange();
            int fromIndex = range[0];
            int toIndex = range[1];
            ChartIndicatorData dataManager = IndexLineManager.getIndex(getCategoryId(), getIndicatorName());
            BarData barData = QuoteDataUtils.buildBarData(dataManager.getQuotes(getCategoryId(), getChartLineType(), getFqType()), dataManager.getIndexValues(getCategoryId(), getChartLineType(), getFqType()), fromIndex, toIndex);
            LineData lineData = QuoteDataUtils.buildLineData(chartContext, dataManager.getQuotes(getCategoryId(), getChartLineType(), getFqType()), dataManager.getIndexValues(getCategoryId(), getChartLineType(), getFqType()), fromIndex, toIndex);

            // 避免柱与线的高亮冲突
            if (lineData != null && lineData.getEntryCount() > 0) {
                barData.setHighlightEnabled(false);
                lineData.setHighlightEnabled(true);
            } else {
                barData.setHighlightEnabled(true);
                lineData.setHighlightEnabled(false);
            }

            combinedData = new CombinedData();

            // The candle set comes from quoteDatas rather than the cache, uses one colour for
            // every direction and draws no bars. It is added before the bars and lines.
            if (getIndicatorName().equals("BOLL")) {
                CandleData candleData = QuoteDataUtils.buildCandleData(quoteDatas, getChartLineType(), fromIndex, toIndex);
                CandleDataSet candleDataSet = (CandleDataSet) candleData.getDataSets().get(0);
                candleDataSet.setDecreasingColor(ColorPalette.ChartColors.kline.bollColor);
                candleDataSet.setIncreasingColor(ColorPalette.ChartColors.kline.bollColor);
                candleDataSet.setNeutralColor(ColorPalette.ChartColors.kline.bollColor);
                candleDataSet.setShowCandleBar(false);
                candleData.setHighlightEnabled(false);
                combinedData.setData(candleData);
            }
            combinedData.setData(barData);
            combinedData.setData(lineData);
        }
        return combinedData;
    }

    @Override
    public CombinedData buildChartDataRange(int firstVisibleIndex, int lastVisibleIndex) {
        // The range must be stored first, because buildChartData reads it back.
        setVisibleRange(firstVisibleIndex, lastVisibleIndex);
        CombinedData combinedData = buildChartData();
        return combinedData;
    }

    /**
     * 判断最新一柱数据是否需要同步更新
     */
    @Override
    protected boolean needsRedraw() {
        // Starts at the list size and steps back over trailing live-quote entries. Example: 100
        // quotes whose last two have quotePrice set gives 98. A redraw is needed when the visible
        // end reaches that index; if every entry is live, the index is 0 and no redraw happens.
        int lastDatum = quoteDatas.size();
        //向前跳过末尾连续的盘口实时数据
        for (int i = quoteDatas.size() - 1; i >= 0 && quoteDatas.get(i).quotePrice; i--) {
            lastDatum = i + 1;
        }
        int[] visableRange = getVisibleRange();
        boolean visableToIndex = visableRange[1] >= lastDatum;
        return lastDatum > 0 && visableToIndex;
    }
}
