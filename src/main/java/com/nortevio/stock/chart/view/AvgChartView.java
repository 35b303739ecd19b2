/*
 * Draws an intraday price line as a CombinedChart with one LINE layer, a time axis at the bottom,
 * prices on the left axis and change rates against the previous close on the right axis. Styling
 * is applied once, from the base constructor through applyChartStyle. Data comes through the
 * adapter and ChartView.setDataSafely, which calls updateAxisRange before the data is applied.
 * updateAxisRange merges the data range with openPrice, then pads it by whole price steps or by
 * pixel margins so that both y axes share the same bounds. init installs the time and price axis
 * renderers, and createRenderer supplies the line renderer that setChartAdapter later hands the
 * adapter to.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.candle.PriceAxisRenderer;
import com.nortevio.stock.chart.candle.ReferenceLineRenderer;
import com.nortevio.stock.chart.candle.TimeAxisRenderer;
import com.nortevio.stock.chart.format.DecimalValueFormatter;
import com.nortevio.stock.chart.listener.GestureListener;
import com.nortevio.stock.chart.theme.ThemeColors;
import com.nortevio.stock.chart.util.PriceFormatUtils;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import java.math.BigDecimal;

/**
 * paint the presenter of the Avg trend line
 */
public class AvgChartView<T extends AvgChartAdapter> extends ChartView<T> implements GestureListener.ThemedView {
    /**
     * Created in createRenderer for the LINE layer. setChartAdapter dereferences it, so the
     * renderer must exist before an adapter is set.
     */
    private ReferenceLineRenderer lineRenderer;
    private Paint paint;
    /**
     * Pixel margins set in init from 10dp and 3dp. updateAxisRange converts them into value
     * padding above and below the data when the range is four price steps or wider.
     */
    private int topOffset, bottomOffset;
    /** the day's opening price, kept inside the price range */
    private float openPrice;

    public AvgChartView(Context context) {
        super(context);
    }

    public AvgChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvgChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setChartAdapter(T adapter) {
        super.setChartAdapter(adapter);
        // The line renderer was built in createRenderer with whatever the adapter field held then,
        // so the new adapter is passed to it here.
        lineRenderer.setTrendData(adapter);
    }

    /**
     * Zero or a negative value leaves the price range exactly as the data gives it; see
     * updateAxisRange.
     */
    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    @Override
    public T getAdapter() {
        return super.getAdapter();
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // The previous GestureListener is detached before the switch so that it stops holding this
        // view. A listener of any other type, or null, is simply replaced.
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
        return new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE};
    }

    @Override
    protected void init() {
        super.init();
        setDrawMarkerViews(true);
        // notifyDataSetChanged casts mXAxisRenderer back to TimeAxisRenderer, so it relies on this
        // assignment.
        mXAxisRenderer = new TimeAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererRight = new PriceAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        paint = new Paint();
        topOffset = DensityUtil.dp2px(getContext(), 10.0F);
        bottomOffset = DensityUtil.dp2px(getContext(), 3.0F);
    }

    @Override
    protected void onDrawExtra(Canvas canvas) {
        super.onDrawExtra(canvas);
    }

    @Override
    public DataRenderer createRenderer(CombinedChart.DrawOrder type, CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        if (type == CombinedChart.DrawOrder.LINE) {
            // Built with the adapter field as it is at this moment, which may still be null. Other
            // layer types fall through to the base, which returns null.
            this.lineRenderer = new ReferenceLineRenderer(chart, animator, mViewPortHandler, adapter);
            return lineRenderer;
        }
        return super.createRenderer(type, chart, animator, viewPortHandler);
    }

    /**
     * Runs from the ChartView constructor before any adapter can be set, so the left formatter
     * below falls back to 2 decimals.
     */
    protected void applyChartStyle() {
        //设置内边距
        float bottomPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        //左右内边距
        float horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setMaxVisibleValueCount(0);
        // The content area is inset 6dp at the sides and 20dp at the bottom with no top inset, and
        // restrainViewPort receives the same values.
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
        // The x transformer assumes 66 slots until setDataSafely replaces the count with the
        // adapter's max count, when that is positive.
        getRendererXAxis().getTransformer().setVisibleCount(66);

        ThemeColors.ColorScheme colors = ThemeColors.ColorPalette.DEFAULT;

        setGridBackgroundColor(colors.background);
        setBackgroundColor(colors.background);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // With the axis minimum at -0.5 and 0.5 of spare space at the end, entry 0 and the last
        // entry sit half a slot inside the content edges.
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);

        xAxis.setGridColor(colors.gridColor);
        xAxis.setGridLineWidth(0.5f);

        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(colors.gridColor);

        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setYOffset(0);
        xAxis.setTextSize(11);

        xAxis.setAxisLineColor(colors.axisLineColor);
        xAxis.setTextColor(colors.xAxisTextColor);
        xAxis.setAvoidFirstLastClipping(true);

        //设置Y轴构成的坐标系
        YAxis leftAxis = getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        leftAxis.setTextColor(colors.yAxisTextColor);
        leftAxis.setGridColor(colors.gridColor);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setGridDashColor(colors.gridDashColor);
        leftAxis.setGridDashLineWidth(1);

        leftAxis.setZeroLineWidth(3f);

        // Forces exactly five evenly spaced labels from the axis minimum to the axis maximum.
        leftAxis.setLabelCount(5, true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(colors.gridColor);
        leftAxis.setDrawAxisLine(false);

        // Returns empty labels while there are no entries. Once data exists, updateAxisRange
        // replaces this formatter.
        leftAxis.setValueFormatter(new DecimalValueFormatter(adapter == null ? 2 : adapter.getPriceDecimals()) {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (!hasData()) {
                    return "";
                }
                return super.getFormattedValue(value, axis);
            }
        });
        leftAxis.setLabelsInsideContent(true);
        leftAxis.setLabelFilterEnabled(true);
        leftAxis.setXOffset(0);
        //end leftAxis
        //构架Y轴右侧
        YAxis rightAxis = getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        rightAxis.setTextColor(colors.yAxisTextColor);
        rightAxis.setGridColor(colors.gridColor);
        rightAxis.setGridLineWidth(0.5f);

        rightAxis.setLabelCount(5, true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setXOffset(0);
        rightAxis.setTextSize(11);
        rightAxis.setLabelsInsideContent(true);
        rightAxis.setLabelFilterEnabled(false);

        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The label is empty when there are no entries, no adapter, a previous close of
                // zero (the value the rate is measured against) or a NaN value.
                if (!hasData() || getAdapter() == null || getAdapter().getPreClose() == 0 || Float.isNaN(value)) {
                    return "";
                }
                float yRate = (float) PriceFormatUtils.round(value, 3);
                // Each right label shows the price level relative to the previous close, which is
                // why updateAxisRange gives both axes identical bounds.
                return QuotationTypeResolver.formatChangeRate(yRate, getAdapter().getPreClose(), 2);
            }
        });
        rightAxis.setEnabled(true);
        //end rightAxis

        getLegend().setEnabled(false);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Time labels are recomputed for the current content rectangle after the base refresh.
        if (adapter != null) {
            ((TimeAxisRenderer) mXAxisRenderer).setLabels(adapter.getXAxisValues(mViewPortHandler.getContentRect()));
        }
    }

    private boolean hasData() {
        // True only when combined data exists and holds at least one entry.
        return getCombinedData() != null && getCombinedData().getEntryCount() > 0;
    }

    @Override
    protected void updateAxisRange(CombinedData combinedData) {
        // Without entries, the axis bounds are left as they were.
        if (hasData()) {
            adapter.getPreClose();
            YAxis leftAxis = getAxisLeft();
            YAxis rightAxis = getAxisRight();
            // Data is present here, so a plain formatter with the adapter's decimals replaces the
            // empty-label one from applyChartStyle.
            leftAxis.setValueFormatter(new DecimalValueFormatter(adapter.getPriceDecimals()));
            // Float.MAX_VALUE and -Float.MAX_VALUE are the unset min and max of CombinedData, and
            // both are mapped to 0.
            float minY = combinedData.getYMin() == Float.MAX_VALUE ? 0 : combinedData.getYMin();
            float maxY = combinedData.getYMax() == -Float.MAX_VALUE ? 0 : combinedData.getYMax();
            // A positive openPrice is pulled into the range; for example, data 10.10..10.30 with
            // an open of 10.00 gives 10.00..10.30.
            if (openPrice > 0) {
                minY = Math.min(minY, openPrice);
                maxY = Math.max(maxY, openPrice);
            }
            // One price step per decimal place: 0 decimals gives 1, 1 gives 0.1, 2 gives 0.01, and
            // any other count gives 0.001.
            float unitStep = getPrecisionStep(adapter.getPriceDecimals());

            // The range and four steps are both scaled to the price decimals, so the comparison
            // below works at the precision the labels show.
            BigDecimal mSubtract = new BigDecimal(Math.abs(maxY - minY)).setScale(adapter.getPriceDecimals(), BigDecimal.ROUND_HALF_DOWN);
            BigDecimal mBaseDistanceDecimal = new BigDecimal(4 * unitStep).setScale(adapter.getPriceDecimals(), BigDecimal.ROUND_HALF_DOWN);
            int needAddStepValue = 0;

            // a range narrower than four price steps is widened by whole steps
            if (mSubtract.compareTo(mBaseDistanceDecimal) < 0) {
                BigDecimal sub = mBaseDistanceDecimal.subtract(mSubtract);
                // The number of whole steps still missing, rounded up; for example, range 0.02 at
                // 2 decimals gives (0.04 - 0.02) / 0.01 = 2. The result is at least 1 because the
                // range is strictly below four steps.
                needAddStepValue = sub.divide(new BigDecimal(Float.toString(unitStep)), 0, BigDecimal.ROUND_CEILING).intValue();

                // A range under one step, such as a flat line at 10.00, gets two steps on each
                // side, giving 9.98..10.02.
                if (mSubtract.doubleValue() < unitStep) {
                    maxY += 2 * unitStep;
                    minY -= 2 * unitStep;
                } else {
                    // The missing steps go one above and the rest below; for example, 10.00..10.02
                    // with 2 missing becomes 9.99..10.03. With 1 missing only the bottom moves, so
                    // 10.00..10.03 becomes 9.99..10.03.
                    if (needAddStepValue > 1) {
                        maxY += unitStep;
                        minY -= (needAddStepValue - 1) * unitStep;
                    } else {
                        minY -= unitStep;
                    }
                }

            } else {
                // otherwise pad by the pixel offsets converted to value units
                float topPadding, bottomPadding, heightPerValue;

                // Value per pixel: a range of 2.0 over 400 px of content height gives 0.005, so a
                // 30 px top offset adds 0.15 above the maximum.
                heightPerValue = Math.abs((maxY - minY) / getViewPortHandler().contentHeight());

                bottomPadding = bottomOffset * heightPerValue;
                topPadding = topOffset * heightPerValue;
                minY -= bottomPadding;
                maxY += topPadding;
            }

            float yMin = minY;
            float yMax = maxY;

            // Identical bounds on the left and right axes make each rate label sit at the same
            // height as the price it describes.
            leftAxis.setAxisMinimum(yMin);
            leftAxis.setAxisMaximum(yMax);

            rightAxis.setAxisMinimum(yMin);
            rightAxis.setAxisMaximum(yMax);
        }
    }

    private float getPrecisionStep(int priceDecimals) {
        float initialStep = 0;
        if (priceDecimals == 0) {
            initialStep = 1f;
        } else if (priceDecimals == 1) {
            initialStep = 0.1f;
        } else if (priceDecimals == 2) {
            initialStep = 0.01f;
        } else {
            initialStep = 0.001f;
        }
        return initialStep;
    }

    public void refreshColors() {
        // The time axis background and the palette colors are reapplied, then notifyDataSetChanged
        // recomputes the chart and its time labels.
        if (mXAxisRenderer != null && mXAxisRenderer instanceof TimeAxisRenderer) {
            ((TimeAxisRenderer) mXAxisRenderer).resetBackgroundColor();
        }
        ThemeColors.ColorScheme colors = ThemeColors.ColorPalette.DEFAULT;
        setGridBackgroundColor(colors.background);
        setBackgroundColor(colors.background);

        XAxis xAxis = getXAxis();
        xAxis.setGridColor(colors.gridColor);
        xAxis.setAxisLineColor(colors.gridColor);
        xAxis.setAxisLineColor(colors.axisLineColor);
        xAxis.setTextColor(colors.xAxisTextColor);

        YAxis leftAxis = getAxisLeft();
        leftAxis.setTextColor(colors.yAxisTextColor);
        leftAxis.setGridColor(colors.gridColor);
        leftAxis.setAxisLineColor(colors.gridColor);
        leftAxis.setGridDashColor(colors.gridDashColor);

        YAxis rightAxis = getAxisRight();
        rightAxis.setTextColor(colors.yAxisTextColor);
        rightAxis.setGridColor(colors.gridColor);
        notifyDataSetChanged();
    }
}
