/*
 * Sets up the candlestick price chart: candles with line overlays, replacement axis and combined
 * renderers installed in init, and a left axis with five price labels whose decimal places follow
 * the adapter. applyChartStyle sets the insets and gesture switches, then applyAxisStyle, which
 * also creates the left axis formatter. updateAxisRange pushes time labels and sets the Y bounds
 * on each data update. updateLatestQuote and updateRange forward changes to the adapter. Gesture
 * listeners are handed over by detaching from the old GestureListener before attaching to the new
 * one.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.candle.KlineCombinedRenderer;
import com.nortevio.stock.chart.candle.KlineYAxisRenderer;
import com.nortevio.stock.chart.format.DecimalValueFormatter;
import com.nortevio.stock.chart.gesture.GestureListener;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ThemeColors.ColorPalette.ChartColors;
import com.nortevio.stock.chart.theme.ThemeColors.ColorPalette;
import com.nortevio.stock.chart.util.QuoteDataUtils;
import com.nortevio.stock.chart.view.adapter.CombinedChartDataProvider;
import com.github.mikephil.charting.formatter.EntryFormatter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class KlineChartView<T extends CombinedChartDataProvider> extends ChartView<T> implements GestureListener.Attachable {

    /**
     * Created in applyAxisStyle and updated in updateAxisRange, so applyAxisStyle must run before
     * the first updateAxisRange.
     */
    private DecimalValueFormatter leftAxisFormatter;

    public KlineChartView(Context context) {
        // Both shorter constructors chain to the three-argument one, with null attrs and style 0.
        this(context, null);
    }

    public KlineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        if (getOnChartGestureListener() != null && getOnChartGestureListener() instanceof GestureListener) {
            ((GestureListener) getOnChartGestureListener()).detach(this);
        }
        super.setOnChartGestureListener(l);
        if (l != null && l instanceof GestureListener) {
            ((GestureListener) l).attach(this);
        }
    }

    @Override
    protected CombinedChart.DrawOrder[] getCombinedTypes() {
        // There is no bar layer; lines are drawn over the candles.
        return new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE};
    }

    @Override
    protected void init() {
        // super.init runs first so the viewport handler, axis, left transformer and animator exist
        // before the renderers below are built from them.
        super.init();
        setDrawMarkerViews(true);

        // The x-axis renderer is swapped for KlineYAxisRenderer, which uses the left axis
        // transformer.
        mXAxisRenderer = new KlineYAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mRenderer = new KlineCombinedRenderer(this, mAnimator, getViewPortHandler());
    }

    @Override
    protected void applyChartStyle() {
        // 左右边留点空白
        float bottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        float side = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        setMaxVisibleValueCount(0);
        setViewPortOffsets(side, 0, side, bottom);
        mViewPortHandler.restrainViewPort(side, 0, side, bottom);
        setDescription(null);

        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);

        //调试log
        setLogEnabled(false);
        //自定义手势事件的取消Highlight的逻辑
        setAutoPerformHighlight(false);
        //自定义缩放事件
        setCustomScaleEnable(true);
        // 66 entries are visible until updateRange supplies a positive maxCount.
        getRendererXAxis().getTransformer().setVisibleCount(66);
        applyAxisStyle();

        getLegend().setEnabled(false);
    }

    @Override
    protected void updateAxisRange(CombinedData data) {

        XAxis xAxis = getXAxis();
        // Time labels are pushed only when the x axis is enabled and draws labels.
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            xAxis.setxValues(adapter.getTimeLabels());
        }

        if (data != null) {
            YAxis yAxis = getAxisLeft();

            // Empty data gives -1 and 1, a spread of 2, so the else branch resets to auto range;
            // only flat data, such as all prices at 10.00, is padded to 9 to 11.
            float yMin = data.getYMin() == Float.MAX_VALUE ? -1 : data.getYMin();
            float yMax = data.getYMax() == -Float.MAX_VALUE ? 1 : data.getYMax();
            if (Math.abs(yMin - yMax) < 0.01) {
                yAxis.setAxisMinimum(yMin - 1);
                yAxis.setAxisMaximum(yMax + 1);
            } else {
                yAxis.resetAxisMinimum();
                yAxis.resetAxisMaximum();
            }
        }
        // Price labels follow the adapter's precision; for example, 3 decimals shows 12.345.
        leftAxisFormatter.setDecimalPlaces(adapter.getPriceDecimals());
    }

    /** The live bar: the adapter takes it as its latest quote and the chart is rebuilt. */
    public void updateLatestQuote(QuoteData quoteData) {
        // Without an adapter the quote is dropped.
        if (adapter != null) {
            adapter.setLatestQuote(quoteData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateRange(int maxCount, int from, int to, String moveDirection) {
        if (maxCount > 0) {
            adapter.setMaxCount(maxCount);
            getRendererXAxis().getTransformer().setVisibleCount(maxCount);
        }
        adapter.notifyRangeChanged(from, to);
    }

    public void applyAxisStyle() {
        // The renderer refreshes its paint colours first, so a palette change reaches the renderer
        // as well as the axes.
        if (mXAxisRenderer != null && mXAxisRenderer instanceof KlineYAxisRenderer) {
            ((KlineYAxisRenderer) mXAxisRenderer).initPaintColor();
        }
        ChartColors colors = ColorPalette.defaultColors;
        setGridBackgroundColor(colors.background);
        setBackgroundColor(colors.background);
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(0);
        // Half-slot margins keep the first and last candles clear of the edges.
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);

        xAxis.setDrawGridLines(true);

        xAxis.setLabelCount(6, true);
        xAxis.setGrideLines(6);

        xAxis.setGridColor(colors.gridColor);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1);

        xAxis.setTextSize(11f);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineColor(colors.axisLineColor);
        xAxis.setTextColor(colors.xAxisTextColor);

        // The entry formatter shows date and time for minute-type lines and the date alone for
        // other lines; it gives an empty string when the entry has no QuoteData or the adapter has
        // no line type.
        xAxis.setEntryFormatter(new EntryFormatter() {

            @Override
            public String getFormattedValue(Entry entry, com.github.mikephil.charting.components.AxisBase axis) {
                QuoteData quoteData = (QuoteData) entry.getData();
                if (quoteData != null && adapter != null && adapter.getChartLineType() != null) {
                    if (QuoteDataUtils.isMinuteType(adapter.getChartLineType())) {
                        return quoteData.tradeDate.toString("yyyy-MM-dd HH:mm");
                    } else {
                        return quoteData.tradeDate.toString("yyyy-MM-dd");
                    }
                }
                return "";
            }
        });
        /**  Left Y-Axis  **/
        YAxis leftAxis = getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(colors.yAxisTextColor);
        leftAxis.setGridColor(colors.gridColor);
        leftAxis.setGridLineWidth(0.5f);
        // Five forced labels are spread evenly from the axis minimum to the maximum.
        leftAxis.setLabelCount(5, true);
        leftAxis.setTextSize(10);
        // candle Axis
        leftAxis.setDrawGridLines(true);
        leftAxis.setXOffset(0);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setLabelsInsideContent(true);
        // Created only once, so later restyles keep the decimal places set by updateAxisRange.
        if (leftAxisFormatter == null) {
            leftAxisFormatter = new DecimalValueFormatter(2);
        }
        leftAxis.setValueFormatter(leftAxisFormatter);
        leftAxis.setLabelFilterEnabled(true);
        getAxisRight().setEnabled(false);
        notifyDataSetChanged();
    }

}
