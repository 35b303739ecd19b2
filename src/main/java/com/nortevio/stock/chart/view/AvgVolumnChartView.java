/*
 * Draws volume bars as a CombinedChart with one BAR layer and only a left axis, whose labels go
 * through a VolumeValueFormatter. Styling runs once from the base constructor. Each data refresh
 * sets the time labels and the formatter's unit from the adapter. updateAxisRange chooses fixed or
 * automatic bounds, and calcMinMax then recomputes the left axis with zero as the data minimum.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.candle.TimeAxisRenderer;
import com.nortevio.stock.chart.format.VolumeValueFormatter;
import com.nortevio.stock.chart.listener.GestureListener;
import com.nortevio.stock.chart.theme.ThemeColors;
import com.nortevio.stock.chart.view.adapter.AvgVolumeChartAdapter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * paint the presenter of AVG Volume chart
 */
public class AvgVolumnChartView<T extends AvgVolumeChartAdapter> extends ChartView<T> implements GestureListener.ThemedView {
    /**
     * Created on the first applyChartStyle call and reused after that. notifyDataSetChanged
     * updates its unit on every refresh with an adapter.
     */
    private VolumeValueFormatter volumnFormatter;

    public AvgVolumnChartView(Context context) {
        super(context);
    }

    public AvgVolumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvgVolumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // The same listener handover as the price chart: the old GestureListener is detached, then
        // the new one is attached.
        if (getOnChartGestureListener() != null && getOnChartGestureListener() instanceof GestureListener) {
            GestureListener listener = (GestureListener) getOnChartGestureListener();
            listener.detachView(this);
        }
        super.setOnChartGestureListener(l);
        if (l != null && l instanceof GestureListener) {
            ((GestureListener) l).attachView(this);
        }
    }

    @Override
    protected CombinedChart.DrawOrder[] getCombinedTypes() {
        return new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR};
    }

    @Override
    protected void init() {
        super.init();
        // The time axis renderer is installed here even though x labels are turned off in
        // applyChartStyle.
        mXAxisRenderer = new TimeAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }

    @Override
    protected void applyChartStyle() {
        //设置内边距
        final float bottomPadding = 0;
        // The bottom offset is zero, and this chart draws no x labels.
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        //左右内边距
        float horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setMaxVisibleValueCount(0);
        setViewPortOffsets(horizontalPadding, 0, horizontalPadding, bottomPadding);
        mViewPortHandler.restrainViewPort(horizontalPadding, 0, horizontalPadding, bottomPadding);
        setDescription(null);
        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);

        // The same 66-slot default as the price chart; setDataSafely replaces it with the
        // adapter's max count when that is positive.
        getRendererXAxis().getTransformer().setVisibleCount(66);

        //颜色配置
        ThemeColors.ColorScheme colors = ThemeColors.ColorPalette.DEFAULT;
        setGridBackgroundColor(colors.background);
        setBackgroundColor(colors.background);
        // xAxis
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Half-slot margins at both ends keep the first and last bar fully inside the content
        // area.
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);

        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);

        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1);
        xAxis.setGridColor(colors.gridColor);
        xAxis.setAxisLineColor(colors.axisLineColor);

        xAxis.setTextColor(colors.xAxisTextColor);
        // leftAxis
        YAxis leftAxis = getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        leftAxis.setTextColor(colors.yAxisTextColor);
        leftAxis.setGridColor(colors.gridColor);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setAxisLineColor(colors.gridColor);
        // Exactly three labels, from the bottom of the axis to the top.
        leftAxis.setLabelCount(3, true);

        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        // A zero minimum with 10 percent top space means a largest bar of 5000 gives an axis of
        // 0..5500. updateAxisRange resets this minimum when there is data, and calcMinMax restores
        // the zero.
        leftAxis.setAxisMinimum(0);
        leftAxis.setSpaceTop(10f);
        leftAxis.setTextSize(10);
        leftAxis.setSpaceBottom(0f);
        leftAxis.setLabelsInsideContent(true);
        if (volumnFormatter == null) {
            volumnFormatter = new VolumeValueFormatter();
        }
        leftAxis.setValueFormatter(volumnFormatter);
        leftAxis.setLabelFilterEnabled(false);
        leftAxis.setXOffset(0);
        //end leftAxis
        //构架Y轴右侧
        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        getLegend().setEnabled(false);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (adapter != null) {
            ((TimeAxisRenderer) mXAxisRenderer).setLabels(adapter.getXAxisValues(mViewPortHandler.getContentRect()));
            if (volumnFormatter != null) {
                // The unit is read from the adapter's category info on every refresh, and only
                // once the formatter exists.
                volumnFormatter.setUnit(adapter.getCategoryInfo().getVolumnUnit());
            }
        }
    }

    @Override
    protected void updateAxisRange(CombinedData combinedData) {
        YAxis leftAxis = getAxisLeft();
        // With no bar data sets, a fixed -1..1 span gives the axis a non-empty range. Otherwise
        // the custom bounds are cleared so that the axis follows the data.
        if (combinedData.getBarData() == null || combinedData.getBarData() == null
                || combinedData.getBarData().getDataSets() == null || combinedData.getBarData().getDataSets().isEmpty()) {
            leftAxis.setAxisMinimum(-1f);
            leftAxis.setAxisMaximum(1f);
        } else {
            leftAxis.resetAxisMinimum();
            leftAxis.resetAxisMaximum();
        }
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        // After the base pass, the left axis is recomputed with 0 as the data minimum and the
        // largest left-dependent value as the maximum. Custom bounds, such as -1..1 for empty
        // data, still take precedence.
        mAxisLeft.calculate(0, mData.getYMax(YAxis.AxisDependency.LEFT));
    }

    public void refreshColors() {
        // Only colors change here; no data refresh is triggered.
        ThemeColors.ColorScheme colors = ThemeColors.ColorPalette.DEFAULT;
        setGridBackgroundColor(colors.background);
        setBackgroundColor(colors.background);

        XAxis xAxis = getXAxis();
        xAxis.setGridColor(colors.gridColor);
        xAxis.setAxisLineColor(colors.axisLineColor);
        xAxis.setTextColor(colors.xAxisTextColor);

        YAxis leftAxis = getAxisLeft();
        leftAxis.setTextColor(colors.yAxisTextColor);
        leftAxis.setGridColor(colors.gridColor);
        leftAxis.setAxisLineColor(colors.gridColor);
    }

}
