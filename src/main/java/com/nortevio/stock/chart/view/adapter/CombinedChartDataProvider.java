/*
 * Turns the inherited bar list into a combined chart payload: candles for the bars in the current
 * index window, plus an indicator line series cut to the same window. Both update entry points map
 * the requested indicator name to "KP" or "MA" before handing it to the base class, and record the
 * DK and KP flags on the way. The window is a two-element array guarded by a lock, written by
 * setRange and read by buildChartData, needsRedraw and getTimeLabels; until setRange runs it holds
 * 0 and -1. getPreClose chooses a previous close for one bar from the bar itself, the stored base
 * price or a remembered earlier quote.
 */
package com.nortevio.stock.chart.view.adapter;

import android.content.Context;

import com.nortevio.stock.chart.cache.ChartIndicatorData;
import com.nortevio.stock.chart.cache.IndexLineManager;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.QuoteDataUtils;
import com.nortevio.stock.chart.util.ValueUtils;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

/**
 * Specific provider for Combined chart (OHLC + overlays).
 * Builds CandleData + LineData based on MA or KP indicators.
 */
public class CombinedChartDataProvider extends BaseChartAdapter {
    /**
     * One formatter shared by every build, so candle values always show two decimal places.
     */
    private com.github.mikephil.charting.formatter.DefaultValueFormatter valueFormatter = new com.github.mikephil.charting.formatter.DefaultValueFormatter(2);
    /**
     * Both type flags are rewritten on every update call and describe only the most recent
     * indicator name.
     */
    private boolean isDkType;
    private boolean isKpType;
    private Context context2;
    // 当前显示的范围
    private int[] range = new int[]{0, -1};

    /**
     * Guards the range array, so a window written by one thread is read whole by another.
     */
    private Object lock = new Object();
    /**
     * Read only by getPreClose, and only for intraday bars on the same trade date as this quote.
     */
    private QuoteData preQuote;
    /**
     * Fallback previous close for day-line bars that carry none; getPreClose scales it for QFQ.
     */
    private double basePrice;
    private boolean showBsMarkers;
    private boolean showBsTriangles;

    public CombinedChartDataProvider(Context context) {
        super(context);
        this.context2 = context;
    }

    public void setPreQuote(QuoteData preQuote) {
        this.preQuote = preQuote;
    }


    public boolean isShowBsMarkers() {
        return showBsMarkers;
    }

    public void setShowBsMarkers(boolean showBsMarkers) {
        this.showBsMarkers = showBsMarkers;
    }

    public boolean isShowBsTriangles() {
        return showBsTriangles;
    }

    public void setShowBsTriangles(boolean showBsTriangles) {
        this.showBsTriangles = showBsTriangles;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    /**
     * Clamps a negative start to 0 and turns an end of -1 into the current bar count, or 0 when no
     * list is loaded; for example setRange(-5, -1) on 120 bars stores {0, 120}. Any other end,
     * even one past the list, is stored unchanged.
     */
    public void setRange(int start, int end) {
        synchronized (lock) {
            if (start < 0) {
                start = 0;
            }
            if (end == -1) {
                end = quoteDatas != null ? quoteDatas.size() : 0;
            }
            range[0] = start;
            range[1] = end;
        }
    }

    /**
     * Reads under the same lock that setRange writes under.
     */
    public int[] getRange() {
        synchronized (lock) {
            return range;
        }
    }

    /**
     * True only when the last update call passed the name "DK".
     */
    public boolean isDkType() {
        return isDkType;
    }

    public boolean isKpType() {
        return isKpType;
    }

    /**
     * indicatorName must not be null, because equals is called on it. Any name other than "KP"
     * reaches the base class as "MA": "DK" draws MA overlays with isDkType set, and a name such as
     * "BOLL" draws MA with both flags false.
     */
    @Override
    public void updateDataIfMatches(List<QuoteData> datas, CategoryInfo cat, LineType chartLineType, String indicatorName, FQType FQType) {
        // Combined charts only support MA and KP indicators
        String indicator = "MA";
        isDkType = false;
        if (indicatorName.equals("DK")) {
            isDkType = true;
        }
        isKpType = false;
        if (indicatorName.equals("KP")) {
            indicator = "KP";
            isKpType = true;
        }
        super.updateDataIfMatches(datas, cat, chartLineType, indicator, FQType);
    }

    /**
     * Uses the same name mapping as updateDataIfMatches. Both flags are cleared before the checks,
     * so a value from an earlier call never survives.
     */
    @Override
    public void updateData(List<QuoteData> datas, CategoryInfo cat, LineType chartLineType, String indicatorName, FQType FQType) {
        // Combined charts only support MA and KP indicators
        String indicator = "MA";
        isDkType = false;
        if (indicatorName.equals("DK")) {
            isDkType = true;
        }
        isKpType = false;
        if (indicatorName.equals("KP")) {
            indicator = "KP";
            isKpType = true;
        }
        super.updateData(datas, cat, chartLineType, indicator, FQType);
    }

    /**
     * Walks back from the last bar while quotePrice stays set, leaving offset one past the
     * earliest bar of that trailing run. With 100 bars where bars 97–99 are flagged, offset
     * becomes 98 and a redraw is reported once the range end is 98 or more. With no flagged tail,
     * offset stays at the size, so the end must reach the size.
     */
    @Override
    protected boolean needsRedraw() {
        int offset = quoteDatas.size();
        for (int i = quoteDatas.size() - 1; i >= 0; i--) {
            QuoteData item = quoteDatas.get(i);
            if (!item.quotePrice) break;
            offset = i + 1;
        }

        int[] range = getRange();
        // An empty list leaves offset at 0, which never asks for a redraw.
        return offset > 0 && range[1] >= offset;
    }

    /**
     * Returns null when no bars are loaded, so callers must handle null. Candles come from
     * quoteDatas, while the overlay comes from the indicator cache's own quote and value lists;
     * both are cut with the same start and end.
     */
    @Override
    public CombinedData buildChartData() {
        if (quoteDatas == null || quoteDatas.isEmpty()) {
            return null;
        }

        int[] range = getRange();
        int start = range[0];
        int end = range[1];

        // Use the same indicator type as configured
        ChartIndicatorData indexData = IndexLineManager.getIndex(getCategoryId(), getIndicatorName());
        CandleData ohlcData = QuoteDataUtils.buildCandleData(quoteDatas, getChartLineType(), start, end);
        ohlcData.setValueFormatter(valueFormatter);
        // Highlighting is on for the candles and off for the line below, so a touch picks a bar
        // and never an indicator point.
        ohlcData.setHighlightEnabled(true);

        LineData lineData = QuoteDataUtils.buildLineData(context2, indexData.getQuotes(getCategoryId(), getChartLineType(), getFqType()), indexData.getIndexValues(getCategoryId(), getChartLineType(), getFqType()), start, end);
        lineData.setHighlightEnabled(false);

        CombinedData data = new CombinedData();
        data.setData(ohlcData);
        data.setData(lineData);
        return data;
    }

    /**
     * Stores the window first, with the same clamping as setRange, so the build reads the new
     * bounds.
     */
    @Override
    public CombinedData buildChartDataRange(int start, int end) {
        setRange(start, end);
        return buildChartData();
    }

    /**
     * Returns one label per bar in the window. Day lines always use the date alone. Other line
     * types give the first and last labels date and time, and the ones between time only; three
     * intraday bars give "yyyy-MM-dd HH:mm", "HH:mm", "yyyy-MM-dd HH:mm". A single bar gets the
     * full form.
     */
    public List<String> getTimeLabels() {
        List<String> labels = new ArrayList<>();
        boolean isDayLine = QuoteDataUtils.isDayLineType(getChartLineType());
        // one snapshot of the bars: the live feed may refill the list on another thread meanwhile
        List<QuoteData> quoteDatas = new ArrayList<>(getQuoteDatas());
        int[] range = getRange();
        int start = range[0];
        int end = range[1];
        // Clamping the end to the snapshot size lets a stored end past the list still produce
        // labels.
        if (end >= quoteDatas.size()) {
            end = quoteDatas.size();
        }
        List<QuoteData> rangeSubList;
        // If subList throws, for example when start is past end, the labels fall back to covering
        // the whole snapshot.
        try {
            rangeSubList = quoteDatas.subList(start, end);
        } catch (Throwable e) {
            rangeSubList = quoteDatas;
        }
        for (int i = 0; i < rangeSubList.size(); i++) {
            QuoteData item = rangeSubList.get(i);
            String format = "yyyy-MM-dd";
            if (!isDayLine && i != 0 && i != rangeSubList.size() - 1) {
                format = "HH:mm";
            } else if (!isDayLine && (i == 0 || i == rangeSubList.size() - 1)) {
                format = "yyyy-MM-dd HH:mm";
            }
            labels.add(QuoteDataUtils.formatTime(item, format));
        }
        return labels;
    }

    /**
     * The special paths run only when lastPrice is 0. Day-line bars without a preClose use
     * basePrice, scaled under QFQ by close/hfqClose: basePrice 10, close 5 and hfqClose 20 give
     * 2.5. Non-day intraday bars on preQuote's date use its preClose. Every other case falls to
     * the bar's own preClose, or its open when that is 0.
     */
    public float getPreClose(QuoteData quoteData, float lastPrice) {
        float preClose = 0f;

        // 日线数据点没有昨收时, 用basePrice推算
        if (lastPrice == 0) {
            if (QuoteDataUtils.isDayLineType(getChartLineType())) {
                if (ValueUtils.isEqual(quoteData.preClose, 0)) {
                    if (getFqType() == FQType.QFQ) {
                        float scale = 1;
                        // If either close is 0, scale stays 1 instead of dividing by zero.
                        if (quoteData.hfqClose != 0 && quoteData.close != 0) {
                            scale = quoteData.close / quoteData.hfqClose;
                        }
                        preClose = (float) (basePrice * scale);
                    } else {
                        preClose = (float) basePrice;
                    }
                }
            } else {
                // 分时与preQuote同一天时使用其昨日收盘价
                if (preQuote != null && preQuote.preClose != 0 && QuoteDataUtils.isIntradayType(getChartLineType()) && quoteData.tradeDate.toString("yyyy-MM-dd").equals(preQuote.tradeDate.toString("yyyy-MM-dd"))) {
                    preClose = preQuote.preClose;
                }
            }
        }
        // Also catches a basePrice of 0 and a preQuote that did not match.
        if (preClose == 0) {
            preClose = quoteData.preClose != 0 ? quoteData.preClose : quoteData.open;
        }

        return preClose;
    }
}
