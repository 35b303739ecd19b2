// Stand-in for MPAndroidChart's renderer.BarLineScatterCandleBubbleRenderer: the visible entry range
// (XBounds) of a data set.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {
    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    protected boolean shouldDrawValues(IDataSet set) {
        return set.isVisible() && (set.isDrawValuesEnabled() || set.isDrawIconsEnabled());
    }

    protected boolean isInBoundsX(Entry e, IBarLineScatterCandleBubbleDataSet set) {
        if (e == null) return false;
        float entryIndex = set.getEntryIndex(e);
        return e != null && entryIndex < set.getEntryCount() * mAnimator.getPhaseX();
    }

    /** first and last index of the entries inside the chart's visible x range, and their distance */
    public class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(BarLineScatterCandleBubbleDataProvider chart, IBarLineScatterCandleBubbleDataSet dataSet) {
            float phaseX = Math.max(0.f, Math.min(1.f, mAnimator.getPhaseX()));
            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();
            min = indexFor(dataSet, low, true);
            max = indexFor(dataSet, high, false);
            range = (int) ((max - min) * phaseX);
        }

        private int indexFor(IBarLineScatterCandleBubbleDataSet dataSet, float x, boolean first) {
            int count = dataSet.getEntryCount();
            if (count == 0) return 0;
            if (dataSet instanceof DataSet) {
                int i = ((DataSet) dataSet).getEntryIndex(x);
                return Math.max(0, Math.min(count - 1, i));
            }
            // A data set that is not a DataSet gets its whole index range here, where
            // MPAndroidChart looks up the entries nearest the visible bounds for any data set.
            return first ? 0 : count - 1;
        }
    }
}
