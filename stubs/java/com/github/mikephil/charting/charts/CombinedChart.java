// Stand-in for MPAndroidChart's charts.CombinedChart: bar, bubble, line, candle and scatter data drawn
// in the draw order by a CombinedChartRenderer.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.interfaces.dataprovider.CombinedDataProvider;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;

public class CombinedChart extends BarLineChartBase<CombinedData> implements CombinedDataProvider {
    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    protected DrawOrder[] mDrawOrder;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        if (mDrawOrder == null) {
            mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
        }
        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public void setData(CombinedData data) {
        super.setData(data);
        // Sub-renderers are built here only while the list is empty, so a later setData with other
        // kinds of data keeps the first set. The library calls createRenderers on every setData.
        if (mRenderer instanceof CombinedChartRenderer && ((CombinedChartRenderer) mRenderer).getSubRenderers().isEmpty()) {
            ((CombinedChartRenderer) mRenderer).createRenderers();
        }
        if (mRenderer != null) mRenderer.initBuffers();
    }

    @Override public CombinedData getCombinedData() { return mData; }
    @Override public LineData getLineData() { return mData == null ? null : mData.getLineData(); }
    @Override public BarData getBarData() { return mData == null ? null : mData.getBarData(); }
    @Override public ScatterData getScatterData() { return mData == null ? null : mData.getScatterData(); }
    @Override public CandleData getCandleData() { return mData == null ? null : mData.getCandleData(); }
    @Override public BubbleData getBubbleData() { return mData == null ? null : mData.getBubbleData(); }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }

    /** null keeps the current order */
    public void setDrawOrder(DrawOrder[] order) {
        if (order == null || order.length <= 0) return;
        mDrawOrder = order;
    }
}
