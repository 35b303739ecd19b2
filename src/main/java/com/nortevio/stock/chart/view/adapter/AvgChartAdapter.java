/*
 * Builds the price-line data and time-axis labels for the intraday ("avg") and five-day ("avg5d")
 * views. loadData passes the quotes to updateData under the "AVG" indicator, and buildChartData
 * then reads the quotes and index values back from the IndexLineManager cache and wraps one
 * LineData in a CombinedData. The width of the horizontal axis comes from getTotalCount. For
 * intraday it is the trading minutes of the timer axis; for other types it is the sum of the
 * per-day record counts in dayTradeCounts, which updateDayCounts rebuilds. getXAxisValues places
 * each label at its fraction of that total across the content rectangle.
 */
package com.nortevio.stock.chart.view.adapter;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;

import com.nortevio.stock.chart.cache.ChartIndicatorData;
import com.nortevio.stock.chart.cache.IndexLineManager;
import com.nortevio.stock.chart.format.DateFormatter;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TimerAxis;
import com.nortevio.stock.chart.model.XAxisValue;
import com.nortevio.stock.chart.util.QuoteDataUtils;
import com.nortevio.stock.chart.util.TradeTimeUtil;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.Minutes;

/**
 * 分时/5日
 */
public class AvgChartAdapter extends BaseChartAdapter {

    protected DateFormatter dateFormatter = new DateFormatter("");
    /**
     * Starts at two decimals; buildChartData resets it to the instrument's price decimals before
     * each use.
     */
    protected DefaultValueFormatter valueFormatter = new DefaultValueFormatter(2);
    /**
     * Also acts as a switch: when it is 0, the intraday axis gets only the open and close labels.
     */
    protected int intervalMinutes = 180;    //横轴刻度间隔(分钟)
    //多日日期和每日对应的记录数的缓存区
    private LinkedHashMap<DateTime, Integer> dayTradeCounts = new LinkedHashMap<>();

    /**
     * Stores the last minute count from calcMinuteCount; getTotalCount returns its own local value
     * rather than reading this field.
     */
    private int totalCount = 0;

    public AvgChartAdapter(Context context) {
        super(context);
    }

    @Override
    public int getMaxCount() {
        // Reports one slot more than the total, e.g. 241 for a 240-minute session.
        return getTotalCount() + 1;
    }

    public void loadData(List<QuoteData> quotes, CategoryInfo categoryInfo, LineType lineType) {
        // updateData may run on the adapter's background thread, so the quotes can be applied
        // after this method returns.
        updateData(quotes, categoryInfo, lineType, "AVG", FQType.BFQ);

        if (categoryInfo.getStock().isFuExchange()) {
            // Futures get 360 minutes between intraday tick labels instead of 180.
            intervalMinutes = 360;
        }
    }

    @Override
    public CombinedData buildChartData() {
        CombinedData combinedData = null;
        // With no quotes the result is an empty CombinedData, never null.
        if (quoteDatas == null || quoteDatas.isEmpty()) {
            Log.i("TAG", "AvgChartAdapter----buildChartData: quoteDatas is empty");
            combinedData = new CombinedData();
            return combinedData;
        }
        // The entries come from the cache that updateData filled through initQuotes; quoteDatas is
        // only used here for the emptiness check and the end index.
        ChartIndicatorData dataManager = IndexLineManager.getIndex(getCategoryId(), getIndicatorName());
        long timeStart = System.currentTimeMillis();
        int maxCount = quoteDatas.size();
        int fromIndex = 0;
        int toIndex = maxCount;
        LineData lineData;
        // Only avg5d uses the multi-day builder; every other line type gets the single-day line.
        if (getChartLineType() == LineType.avg5d) {
            lineData = QuoteDataUtils.buildMultiDayLineData(context, dataManager.getQuotes(getCategoryId(), getChartLineType(), getFqType()), dataManager.getIndexValues(getCategoryId(), getChartLineType(), getFqType()), fromIndex, toIndex);
        } else {
            lineData = QuoteDataUtils.buildLineData(context, dataManager.getQuotes(getCategoryId(), getChartLineType(), getFqType()), dataManager.getIndexValues(getCategoryId(), getChartLineType(), getFqType()), fromIndex, toIndex);
        }
        if ("HKINDEX".equals(categoryInfo.getMarket()) || "USINDEX".equals(categoryInfo.getMarket())
                || categoryInfo.getStock().isPlate() || categoryInfo.getStock().isFuExchange()) {//指数对比线去掉
            // Each lookup returns at most one data set, so the loop keeps removing until the
            // lookup finds none.
            ILineDataSet lineDataSet = lineData.getDataSetByLabel("", true);
            while (lineDataSet != null) {
                lineData.removeDataSet(lineDataSet);
                lineDataSet = lineData.getDataSetByLabel("", true);
            }
        }

        lineData.setHighlightEnabled(true);
        valueFormatter.setup(getPriceDecimals());
        lineData.setValueFormatter(valueFormatter);

        combinedData = new CombinedData();
        combinedData.setData(lineData);

        long timeEnd = System.currentTimeMillis();
        Log.i("TAG", "AvgChartAdapter----buildChartData: EntryCount" + lineData.getEntryCount() + ", use time" + (timeEnd -timeStart));
        return combinedData;
    }

    @Override
    public CombinedData buildChartDataRange(int firstVisibleIndex, int lastVisibleIndex) {
        // The visible range is ignored; this chart always shows the whole series.
        return buildChartData();
    }

    public List<XAxisValue> getXAxisValues(RectF contentRect) {
        long startTime = System.currentTimeMillis();
        List<XAxisValue> xAxisValues;
        // Any line type other than avg, including avg5d, gets the per-day axis.
        if (getChartLineType() == LineType.avg) {
            xAxisValues = getIntradayXAxisValues(contentRect);
        } else {
            xAxisValues = getMultiDayXAxisValues(contentRect);
        }
        Log.i("TAG", "AvgChartAdapter----getXAxisValues: " + (System.currentTimeMillis() - startTime));
        return xAxisValues;
    }

    /**
     * Recomputed on every call; in the multi-day case this may rebuild dayTradeCounts as a side
     * effect.
     */
    public int getTotalCount() {
        int totalCount;
        long startTime = System.currentTimeMillis();
        if (getChartLineType() == LineType.avg) {
            totalCount = calcMinuteCount();
        } else {
            totalCount = calcMultiDayCount();
        }
        Log.i("TAG", "AvgChartAdapter----getTotalCount: " + (System.currentTimeMillis() - startTime));
        return totalCount;
    }

    /** the price the intraday changes are measured from: the previous close */
    public float getBasePrice() {
        return getPreClose();
    }

    public float getPreClose() {
        // Returns 0 when no category info has been set.
        return categoryInfo != null ? categoryInfo.preClose : 0f;
    }

    private int calcMinuteCount() {
        totalCount = TradeTimeUtil.getTradeMinutes(getTimerAxis());
        return totalCount;
    }

    /**
     * Synchronized so that the check and rebuild of dayTradeCounts happen under the instance lock.
     */
    private synchronized int calcMultiDayCount() {
        if (quoteDatas == null || quoteDatas.isEmpty()) {
            // With no quotes the chart spans five full days, e.g. a day size of 241 gives 1205.
            return categoryInfo.getDaySize() * 5;
        }

        if (dayTradeCounts == null || dayTradeCounts.size() < 5) {//不满5天时每次重新统计
            updateDayCounts();
        } else if (dayTradeCounts != null) {
            List<DateTime> keyOfTradeCounts = new ArrayList(dayTradeCounts.keySet());
            DateTime lastDateInCount = keyOfTradeCounts.get(keyOfTradeCounts.size() - 1);
            // Compares only the date part of the last counted day with the date of the newest
            // quote.
            if (lastDateInCount != null && DateTimeComparator.getDateOnlyInstance().compare(lastDateInCount, quoteDatas.get(quoteDatas.size() - 1).tradeDate) != 0) {
                //最后一天的日期变了，重新统计
                updateDayCounts();
            }
        }

        int total = 0;
        for (Integer value : dayTradeCounts.values()) {
            total += value;
        }
        return total;
    }

    private List<XAxisValue> getIntradayXAxisValues(RectF contentRect) {
        float width = contentRect.width();
        float left = contentRect.left;
        TimerAxis timerAxis = getTimerAxis();
        int totalCount = TradeTimeUtil.getTradeMinutes(timerAxis);
        List<XAxisValue> result = new ArrayList<>();
        // Zero trading minutes returns no labels, which also keeps the scaling below from dividing
        // by zero.
        if (totalCount == 0) {
            return result;
        }
        DateTime startTime = timerAxis.getOpenTime();
        DateTime endTime = timerAxis.getEndTime();
        result.add(new XAxisValue(dateFormatter.format(startTime), left, true));
        if (intervalMinutes != 0) {
            List<TimerAxis.RestTime> restTimeList = timerAxis.getRestTimeList();
            // With rest breaks the ticks are laid out per session; otherwise they are spread
            // evenly from open to close.
            if (restTimeList != null && !restTimeList.isEmpty()) {
                result.addAll(buildSessionAxisValues(contentRect, startTime, restTimeList, totalCount));
            } else {
                result.addAll(buildAxisValuesBetween(contentRect, startTime, endTime, totalCount, 0));
            }
        }
        // The close label is pinned to the right edge.
        result.add(new XAxisValue(dateFormatter.format(endTime), left + width));
        return result;
    }

    /**
     * For each break, this adds ticks for the session before it and then one "start/end" label at
     * the break. interval counts the trading minutes elapsed so far. Example: open 9:30, break
     * 11:30–13:00, 240 total minutes gives 120 minutes, a scale of 0.5, and the break label at
     * mid-width; the next session starts at 13:00 with interval already at 120.
     */
    private List<XAxisValue> buildSessionAxisValues(RectF contentRect, DateTime startTime, List<TimerAxis.RestTime> restTimeList, int totalCount) {
        List<XAxisValue> result = new ArrayList<>();
        // Futures get no labels here, leaving only the open and close labels.
        if (categoryInfo.getStock().isFuExchange()) {//期货不需要等分XAxisValues
            return result;
        }
        DateTime currentStartTime = startTime;
        int interval = 0;
        for (TimerAxis.RestTime restTime : restTimeList) {
            result.addAll(buildAxisValuesBetween(contentRect, currentStartTime, restTime.getStartTime(), totalCount, interval));
            interval += Minutes.minutesBetween(currentStartTime, restTime.getStartTime()).getMinutes();
            float startScaleX = (float) interval / totalCount;
            float startX = scaleToWidth(contentRect, startScaleX);
            result.add(new XAxisValue(dateFormatter.format(restTime.getStartTime()) + "/" + dateFormatter.format(restTime.getEndTime()), startX + contentRect.left));
            currentStartTime = restTime.getEndTime();
        }
        return result;
    }

    /**
     * Places a tick every intervalMinutes after rangeStartTime, stopping once a tick would fall
     * within half an interval of rangeEndTime. Example: 9:30–11:30 with interval 60 and total 240
     * gives a tick at 10:30 with scale 60/240 = 0.25; 11:30 is not before 11:00, so it stops.
     * startInterval shifts the position by the minutes of earlier sessions.
     */
    private List<XAxisValue> buildAxisValuesBetween(RectF contentRect, DateTime rangeStartTime, DateTime rangeEndTime, int total, int startInterval) {
        List<XAxisValue> result = new ArrayList<>();
        DateTime cursor = rangeStartTime.plusMinutes(intervalMinutes);
        while (cursor.isBefore(rangeEndTime.minusMinutes(intervalMinutes / 2))) {
            int minutes = Minutes.minutesBetween(rangeStartTime, cursor).getMinutes();
            float scaleX = (float) (startInterval + minutes) / total;
            float x = scaleToWidth(contentRect, scaleX);
            result.add(new XAxisValue(dateFormatter.format(cursor), x + contentRect.left));
            cursor = cursor.plusMinutes(intervalMinutes);
        }
        return result;
    }


    /**
     * Adds a boundary mark at the left, then for each day a centred "MM-dd" label and a boundary
     * at the day's right edge. Each day's width is its share of the total count. Example: five
     * days of 241 on a 1000-pixel rect gives 200 pixels each, with labels at left+100, left+300
     * and so on. startScaleX holds the accumulated offset in pixels, not a fraction.
     */
    public List<XAxisValue> getMultiDayXAxisValues(RectF contentRect) {
        float left = contentRect.left;
        List<XAxisValue> result = new ArrayList<>();
        int total = calcMultiDayCount();
        result.add(new XAxisValue("", left, true));
        if (!dayTradeCounts.isEmpty()) {
            float startScaleX = 0;
            for (DateTime time : dayTradeCounts.keySet()) {
                float widthScaleX = (float) dayTradeCounts.get(time) / total;
                float width = scaleToWidth(contentRect, widthScaleX);
                result.add(new XAxisValue(time.toString("MM-dd"), left + startScaleX + width / 2, false));
                result.add(new XAxisValue("", left + startScaleX + width, true));
                startScaleX += width;
            }
        }
        return result;
    }

    private float scaleToWidth(RectF contentRect, float scale) {
        float width = contentRect.width();
        // A scale above 1 is clamped to the full width.
        return Math.min(width * scale, width);//不超过总宽度
    }

    /**
     * 统计每个交易日的记录数，最后一天按整日记录数补齐，不足5天时补足后续日期
     */
    private void updateDayCounts() {
        List<QuoteData> quoteDatas = this.quoteDatas;
        DateTime currentDateTime = null;
        LinkedHashMap<DateTime, Integer> dayTradeCounts = new LinkedHashMap<>();
        if (quoteDatas != null && !quoteDatas.isEmpty()) {
            for (QuoteData quote : this.quoteDatas) {
                // Only logs; it does not affect the counts.
                if (quote.tradeDate != null && quote.tradeDate.getHourOfDay() == 16 && quote.tradeDate.getMinuteOfHour() == 0) {
                    com.lcodecore.tkrefreshlayout.utils.LogUtil.i("tradedate:" + quote.tradeDate.toString());
                }

                // The first quote opens the first day and becomes its key.
                if (currentDateTime == null) {
                    currentDateTime = quote.tradeDate;
                }

                //同一天则累加，否则开始新的一天
                if (currentDateTime == quote.tradeDate || DateTimeComparator.getDateOnlyInstance().compare(currentDateTime, quote.tradeDate) == 0) {
                    Integer count = dayTradeCounts.get(currentDateTime);
                    dayTradeCounts.put(currentDateTime, count == null ? 1 : count + 1);
                } else {
                    // A new day is keyed by its first quote's full DateTime, time included.
                    currentDateTime = quote.tradeDate;
                    dayTradeCounts.put(currentDateTime, 1);
                }
            }
        }
        // The map is built locally and swapped in only when complete.
        this.dayTradeCounts = dayTradeCounts;

        final int dayDataCount = categoryInfo.getDaySize();
        // The last day is counted as a full day, e.g. 120 records so far with a day size of 241
        // becomes 241.
        if (this.dayTradeCounts.get(currentDateTime) < dayDataCount) {//最后一天按整日记录数计算
            this.dayTradeCounts.put(currentDateTime, dayDataCount);
        }

        // Pads with the following calendar days (plusDays, not trading days), each at full size,
        // e.g. three real days gives two padded ones; more than five days adds nothing.
        int noHasDataCount = 5 - this.dayTradeCounts.keySet().size();
        for (int i = 0; i < noHasDataCount; i++) {
            this.dayTradeCounts.put(currentDateTime.plusDays(i + 1), dayDataCount);
        }
    }
}
