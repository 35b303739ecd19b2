/*
 * Holds the state that every chart adapter shares: quotes, category, line type, indicator name,
 * adjustment type and timer axis. It also provides the two ways to change that state. updateData
 * always replaces the state, pushes the quotes into the IndexLineManager cache with initQuotes and
 * notifies observers. updateDataIfMatches acts only on a non-empty list for the current category,
 * line type and indicator, uses updateQuotes, and notifies only when needsRedraw agrees. Both run
 * on the adapter's background thread when a pool is set, otherwise on the caller's thread.
 */
package com.nortevio.stock.chart.view.adapter;

import android.content.Context;

import com.nortevio.stock.chart.cache.IndexLineManager;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TimerAxis;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseChartAdapter extends ChartDataProvider {
    /**
     * Default indicator name until updateData sets one.
     */
    private String indicatorName = "EMPTY";
    //日,周,月,多日等K线的基本数据
    protected List<QuoteData> quoteDatas = new CopyOnWriteArrayList<>();
    //最新一条实时行情数据
    protected volatile QuoteData latestQuote;
    //当前品种信息
    protected CategoryInfo categoryInfo;
    //当前K线是否为前/后复权
    private FQType fqType = FQType.BFQ;
    //交易时间轴
    private TimerAxis timerAxis;
    //最大显示数量，默认是66
    private int maxCount = 66;
    //根据分时，日，周，月等选择类型来决定
    private LineType lineType;

    protected Context context;

    public BaseChartAdapter(Context context) {
        this.context = context;
    }

    public LineType getLineType() {
        return lineType;
    }

    public QuoteData getLatestQuote() {
        return latestQuote;
    }

    public void setLatestQuote(QuoteData latestQuote) {
        this.latestQuote = latestQuote;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<QuoteData> getQuoteDatas() {
        return quoteDatas;
    }

    public void updateData(final List<QuoteData> quotes, final CategoryInfo categoryInfo, final LineType lineType, final String techIndex, final FQType fqType) {
        runInBackground(() -> {
            // The fields are set before the cache call, because getCategoryId, getChartLineType
            // and getIndicatorName read them.
            setQuoteDatas(quotes);
            setCategoryInfo(categoryInfo);
            setLineType(lineType);
            setIndicatorName(techIndex);
            setFqType(fqType);

            //刷新本地数据源的集合数据
            IndexLineManager.getIndex(getCategoryId(), getIndicatorName()).initQuotes(getCategoryId(), getChartLineType(), getQuoteDatas(), fqType);

            notifyDataSetChanged();
        });
    }

    /**
     * Copies into the same list object, so references obtained earlier from getQuoteDatas see the
     * new contents.
     */
    public synchronized void setQuoteDatas(List<QuoteData> quotes) {
        quoteDatas.clear();
        quoteDatas.addAll(quotes);
    }

    public void updateDataIfMatches(final List<QuoteData> quotes, final CategoryInfo categoryInfo, final LineType lineType, final String techIndex, final FQType fqType) {
        runInBackground(() -> {
            // A null or empty list is dropped without touching any state.
            if (quotes != null && !quotes.isEmpty()) {
                // Reads categoryInfo.id, so the argument must not be null.
                if (matchesCurrent(categoryInfo.id, lineType, techIndex)) {
                    setQuoteDatas(quotes);
                    setCategoryInfo(categoryInfo);
                    setLineType(lineType);
                    setIndicatorName(techIndex);
                    setFqType(fqType);

                    //刷新本地数据源的集合数据
                    IndexLineManager.getIndex(getCategoryId(), getIndicatorName()).updateQuotes(getCategoryId(), getChartLineType(), getQuoteDatas(), fqType);

                    // Subclasses can veto the notification; the cache has already been updated
                    // either way.
                    if (needsRedraw()) {
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    protected boolean needsRedraw() {
        // The default always redraws.
        return true;
    }

    private boolean matchesCurrent(String categoryId, LineType lineType, String indicatorName) {
        // Requires a current category with the same id, the same line type and the same non-null
        // indicator name; FQType is not compared.
        return (categoryId != null && categoryInfo != null && categoryId.equals(getCategoryId())) && getChartLineType() == lineType &&
                (indicatorName != null && indicatorName.equals(getIndicatorName()));
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }


    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public void setTimerAxis(TimerAxis timerAxis) {
        this.timerAxis = timerAxis;
    }

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    public String getCategoryId() {
        // Throws NullPointerException if no category info has been set yet.
        return categoryInfo.id;
    }

    public LineType getChartLineType() {
        // Returns the same field as getLineType.
        return lineType;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public int getPriceDecimals() {
        return categoryInfo.getDecimalDigits();
    }

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public FQType getFqType() {
        return fqType;
    }

    public void setFqType(FQType fqType) {
        this.fqType = fqType;
    }

    /**
     * 是否初始化
     */
    public boolean isConfigured() {
        // The adjustment type and timer axis are not part of this check.
        return categoryInfo != null
                && categoryInfo.id != null &&
                lineType != null &&
                indicatorName != null;
    }
}
