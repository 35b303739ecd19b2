/*
 * Sets up a combined chart that shows one technical indicator, choosing the left Y axis format and
 * bounds from the adapter's indicator name. applyChartStyle fixes the viewport insets and gesture
 * switches, then calls applyAxisStyle, which sets colours, grid and axes and ends with
 * notifyDataSetChanged. On each data update, updateAxisRange clears the old Y bounds, picks the
 * formatter, and pads the range only for flat or empty data. updateRange passes a new visible
 * count and window to the adapter. Setting a gesture listener detaches this view from the previous
 * GestureListener before attaching it to the new one.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.format.DecimalValueFormatter;
import com.nortevio.stock.chart.format.VolumeValueFormatter;
import com.nortevio.stock.chart.gesture.GestureListener;
import com.nortevio.stock.chart.theme.ThemeColors.ColorPalette.ChartColors;
import com.nortevio.stock.chart.theme.ThemeColors.ColorPalette;
import com.nortevio.stock.chart.view.adapter.BarLineChartAdapter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class IndexChartView<T extends BarLineChartAdapter> extends ChartView<T> implements GestureListener.Attachable {
    /**
     * updateAxisRange picks among these formatters by indicator name: MACD and the default case
     * use two decimals, and RSI and KDJ use whole numbers.
     */
    private IAxisValueFormatter macdValueFormatter = new DecimalValueFormatter(2);
    private IAxisValueFormatter percentValueFormatter = new PercentFormatter();
    private IAxisValueFormatter rsiValueFormatter = new DecimalValueFormatter(0);
    private IAxisValueFormatter kdjValueFormatter = new DecimalValueFormatter(0);
    /**
     * VOLUME and OBV share this formatter, and updateAxisRange sets its unit from the adapter's
     * category info each time, so a replacement formatter gets its unit on the next update.
     */
    private VolumeValueFormatter volumeValueFormatter = new VolumeValueFormatter();
    private IAxisValueFormatter defaultAxisFormatter = new DecimalValueFormatter(2);

    public IndexChartView(Context context) {
        super(context);
    }

    public IndexChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMacdValueFormatter(IAxisValueFormatter formatter) {
        this.macdValueFormatter = formatter;
    }

    public void setPercentValueFormatter(IAxisValueFormatter percentValueFormatter) {
        this.percentValueFormatter = percentValueFormatter;
    }

    public void setVolumeValueFormatter(VolumeValueFormatter volumeValueFormatter) {
        this.volumeValueFormatter = volumeValueFormatter;
    }

    public void setDefaultAxisFormatter(IAxisValueFormatter formatter) {
        this.defaultAxisFormatter = formatter;
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // Detaching from the old GestureListener first means a replaced listener stops driving
        // this view; a listener of any other type is swapped without attach or detach calls.
        if (getOnChartGestureListener() != null && getOnChartGestureListener() instanceof GestureListener) {
            ((GestureListener) getOnChartGestureListener()).detach(this);
        }
        super.setOnChartGestureListener(l);
        if (l != null && l instanceof GestureListener) {
            ((GestureListener) l).attach(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected CombinedChart.DrawOrder[] getCombinedTypes() {
        // Candles are drawn first, then bars, then lines, so lines appear on top.
        return new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE};
    }

    @Override
    protected void applyChartStyle() {
        // 左右边留点空白
        float left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // There is no top or bottom inset; the content runs the full height, 6dp in from each
        // side.
        float top = 0;
        float right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        float bottom = 0;
        setMaxVisibleValueCount(0);
        setViewPortOffsets(left, top, right, bottom);
        // restrainViewPort gets the same four values as the offsets so the handler's bounds match
        // them.
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        setDescription(null);
        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);
        // The transformer shows 66 entries until updateRange supplies a positive maxCount.
        getRendererXAxis().getTransformer().setVisibleCount(66);

        applyAxisStyle();

        getLegend().setEnabled(false);
    }

    @Override
    protected void updateAxisRange(CombinedData data) {
        // With no adapter, or one that is not configured, the formatter and bounds from the last
        // update stay as they are.
        if (adapter == null || !adapter.isConfigured()) return;
        YAxis yAxis = getAxisLeft();

        if (adapter.getIndicatorName().equals("MACD")) {
            yAxis.setLabelCount(2, true);
        } else {
            yAxis.setLabelCount(2, true);
        }

        yAxis.setSpaceTop(20f);
        yAxis.setSpaceBottom(20f);

        // Clearing the bounds stops an earlier indicator's fixed range, such as RSI's 0 to 100,
        // from carrying over after a switch.
        yAxis.resetAxisMaximum();
        yAxis.resetAxisMinimum();

        // Volume bars grow from zero, so no space is left below the lowest value.
        if (adapter.getIndicatorName().equals("VOLUME")) {
            yAxis.setStartAtZero(true);
            yAxis.setSpaceBottom(0f);
            yAxis.setValueFormatter(volumeValueFormatter);
            volumeValueFormatter.setUnit(adapter.getCategoryInfo().getVolumnUnit());
        } else if (adapter.getIndicatorName().equals("KDJ")) {
            yAxis.setValueFormatter(kdjValueFormatter);
        } else if (adapter.getIndicatorName().equals("MACD")) {
            yAxis.setValueFormatter(macdValueFormatter);
        } else if (adapter.getIndicatorName().equals("RSI")) {
            // RSI的值，应该在0-100之间
            yAxis.setAxisMinimum(0f);
            yAxis.setAxisMaximum(100f);
            yAxis.setValueFormatter(rsiValueFormatter);
        } else if (adapter.getIndicatorName().equals("OBV")) {
            yAxis.setSpaceBottom(0f);
            yAxis.setValueFormatter(volumeValueFormatter);
            volumeValueFormatter.setUnit(adapter.getCategoryInfo().getVolumnUnit());
        } else {
            yAxis.setValueFormatter(defaultAxisFormatter);
        }
        // RSI's fixed 0 to 100 stops here, so the padding below applies only to auto-ranged
        // indicators.
        if (yAxis.isAxisMinCustom() || yAxis.isAxisMaxCustom() || data == null) return;
        // Float.MAX_VALUE and -Float.MAX_VALUE are what getYMin and getYMax return when no entries
        // were counted, so -1 and 1 stand in.
        float yMin = data.getYMin() == Float.MAX_VALUE ? -1 : data.getYMin();
        float yMax = data.getYMax() == -Float.MAX_VALUE ? 1 : data.getYMax();
        // Flat data such as every value 5.0 gives an axis from 4 to 6; empty data (-1 and 1,
        // spread 2) falls to the next branch and is pinned to -1 to 1.
        if (Math.abs(yMin - yMax) < 0.01) {
            yAxis.setAxisMinimum(yMin - 1);
            yAxis.setAxisMaximum(yMax + 1);
        } else if (yMin == -1 && yMax == 1) {
            yAxis.setAxisMinimum(yMin);
            yAxis.setAxisMaximum(yMax);
        }
    }

    @Override
    public void updateRange(int maxCount, int from, int to, String moveDirection) {
        // A maxCount of zero or less keeps the current visible count, but the from/to window is
        // always sent on.
        if (maxCount > 0) {
            adapter.setMaxCount(maxCount);
            getRendererXAxis().getTransformer().setVisibleCount(maxCount);
        }
        adapter.notifyRangeChanged(from, to);
    }

    public void applyAxisStyle() {
        // The palette is read on each call, so calling this again applies the current
        // defaultColors.
        ChartColors colors = ColorPalette.defaultColors;

        setGridBackgroundColor(colors.background);
        setBackgroundColor(colors.background);
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A range from -0.5 to the last index plus 0.5 gives the first and last entries half a
        // slot of margin.
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);

        // Only the vertical grid is drawn; there are no x labels, which fits the zero bottom
        // inset.
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);

        xAxis.setLabelCount(6, true);
        xAxis.setGrideLines(6);

        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1);

        xAxis.setGridColor(colors.gridColor);
        xAxis.setAxisLineColor(colors.axisLineColor);
        xAxis.setTextColor(colors.xAxisTextColor);

        YAxis leftAxis = getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(colors.yAxisTextColor);
        leftAxis.setGridColor(colors.gridColor);
        leftAxis.setGridLineWidth(0.5f);
        // Forcing two labels puts them at the axis minimum and maximum.
        leftAxis.setLabelCount(2, true);
        leftAxis.setXOffset(0);

        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setLabelsInsideContent(true);
        leftAxis.setLabelFilterEnabled(false);

        getAxisRight().setEnabled(false);
        // Rebuilds the chart so the new axis settings take effect.
        notifyDataSetChanged();
    }

}
