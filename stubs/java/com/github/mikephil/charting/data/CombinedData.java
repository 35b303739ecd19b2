// Stand-in for MPAndroidChart's data.CombinedData: holds line, bar, candle, scatter and bubble data and
// their joint extremes.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends BarLineScatterCandleBubbleData<IBarLineScatterCandleBubbleDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;
    private ScatterData mScatterData;
    private CandleData mCandleData;
    private BubbleData mBubbleData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) { mLineData = data; notifyDataChanged(); }
    public void setData(BarData data) { mBarData = data; notifyDataChanged(); }
    public void setData(ScatterData data) { mScatterData = data; notifyDataChanged(); }
    public void setData(CandleData data) { mCandleData = data; notifyDataChanged(); }
    public void setData(BubbleData data) { mBubbleData = data; notifyDataChanged(); }

    public LineData getLineData() { return mLineData; }
    public BarData getBarData() { return mBarData; }
    public ScatterData getScatterData() { return mScatterData; }
    public CandleData getCandleData() { return mCandleData; }
    public BubbleData getBubbleData() { return mBubbleData; }

    public List<BarLineScatterCandleBubbleData> getAllData() {
        List<BarLineScatterCandleBubbleData> data = new ArrayList<>();
        if (mLineData != null) data.add(mLineData);
        if (mBarData != null) data.add(mBarData);
        if (mScatterData != null) data.add(mScatterData);
        if (mCandleData != null) data.add(mCandleData);
        if (mBubbleData != null) data.add(mBubbleData);
        return data;
    }

    /**
     * Uses each sub-data's per-axis range, which may be mirrored from its other axis;
     * MPAndroidChart folds in only the sets that depend on that axis.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void calcMinMax() {
        if (mDataSets == null) mDataSets = new ArrayList<>();
        mDataSets.clear();
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        mLeftAxisMax = -Float.MAX_VALUE;
        mLeftAxisMin = Float.MAX_VALUE;
        mRightAxisMax = -Float.MAX_VALUE;
        mRightAxisMin = Float.MAX_VALUE;
        for (BarLineScatterCandleBubbleData data : getAllData()) {
            data.calcMinMax();
            mDataSets.addAll(data.getDataSets());
            if (data.getEntryCount() == 0) continue;
            mYMax = Math.max(mYMax, data.getYMax());
            mYMin = Math.min(mYMin, data.getYMin());
            mXMax = Math.max(mXMax, data.getXMax());
            mXMin = Math.min(mXMin, data.getXMin());
            mLeftAxisMax = Math.max(mLeftAxisMax, data.mLeftAxisMax);
            mLeftAxisMin = Math.min(mLeftAxisMin, data.mLeftAxisMin);
            mRightAxisMax = Math.max(mRightAxisMax, data.mRightAxisMax);
            mRightAxisMin = Math.min(mRightAxisMin, data.mRightAxisMin);
        }
    }

    /**
     * Returns the entry nearest in x and ignores y; MPAndroidChart returns only an entry at
     * exactly that x whose y matches, or any such entry for a NaN y.
     */
    @Override
    public Entry getEntryForHighlight(com.github.mikephil.charting.highlight.Highlight h) {
        if (h.getDataIndex() < 0) return super.getEntryForHighlight(h);
        IBarLineScatterCandleBubbleDataSet<? extends Entry> set = getDataSetByHighlight(h);
        return set == null ? null : set.getEntryForXValue(h.getX(), h.getY());
    }

    /** the data set a highlight points to: its data index selects the data, its set index the set */
    public IBarLineScatterCandleBubbleDataSet<? extends Entry> getDataSetByHighlight(com.github.mikephil.charting.highlight.Highlight h) {
        List<BarLineScatterCandleBubbleData> all = getAllData();
        if (h.getDataIndex() < 0 || h.getDataIndex() >= all.size()) return null;
        BarLineScatterCandleBubbleData data = all.get(h.getDataIndex());
        return (IBarLineScatterCandleBubbleDataSet<? extends Entry>) data.getDataSetByIndex(h.getDataSetIndex());
    }
}
