/*
 * Produces the volume bars under the intraday and five-day price chart. It inherits
 * AvgChartAdapter's axis and count logic but loads quotes under the "VOLUME" indicator and builds
 * a BarData from the cache, scaled by volumeScale.
 */
package com.nortevio.stock.chart.view.adapter;

import android.content.Context;
import android.util.Log;

import com.nortevio.stock.chart.cache.ChartIndicatorData;
import com.nortevio.stock.chart.cache.IndexLineManager;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.QuoteDataUtils;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;

import java.util.List;

/**
 * 分时/5日的成交量
 */
public class AvgVolumeChartAdapter extends AvgChartAdapter {
    /**
     * Passed straight to buildVolumeBarData; stays 0 until setVolumeScale is called.
     */
    private float volumeScale;

    public AvgVolumeChartAdapter(Context context) {
        super(context);
    }

    public void setVolumeScale(float scale) {
        volumeScale = scale;
    }

    @Override
    public void loadData(List<QuoteData> quotes, CategoryInfo categoryInfo, LineType lineType) {
        // Unlike the parent, this does not change intervalMinutes for futures.
        updateData(quotes, categoryInfo, lineType, "VOLUME", FQType.BFQ);
    }

    @Override
    public CombinedData buildChartData() {
        CombinedData combinedData = null;
        if (quoteDatas != null && !quoteDatas.isEmpty()) {
            long startTime = System.currentTimeMillis();
            ChartIndicatorData dataManager = IndexLineManager.getIndex(getCategoryId(), getIndicatorName());

            int maxCount = quoteDatas.size();
            int fromIndex = 0;
            int toIndex = maxCount;
            BarData barData = QuoteDataUtils.buildVolumeBarData(dataManager.getQuotes(getCategoryId(), getChartLineType(), getFqType()), dataManager.getIndexValues(getCategoryId(), getChartLineType(), getFqType()), true, volumeScale, fromIndex, toIndex);
            barData.setHighlightEnabled(true);

            combinedData = new CombinedData();
            combinedData.setData(barData);
            Log.i("TAG", "AvgVolumnChartAdapter----buildChartData: " + (System.currentTimeMillis() - startTime));
        } else {
            // With no quotes the result is an empty CombinedData rather than null.
            combinedData = new CombinedData();
        }
        return combinedData;
    }

    @Override
    public com.github.mikephil.charting.data.CombinedData buildChartDataRange(int firstVisibleIndex, int lastVisibleIndex) {
        // The visible range is ignored; the whole series is always built.
        return buildChartData();
    }
}
