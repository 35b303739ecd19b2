/*
 * Shows a popup for the intraday average chart. For the highlighted entry it displays time, close,
 * change and percent change against the adapter's base price, and volume. bindChartView must run
 * before any highlight, because refreshContent reads base price, price decimals and volume unit
 * through the bound chart's adapter. Label colours and the background are set from the avg colour
 * scheme at construction and whenever applyTheme is called again; value colours are chosen on
 * every refresh.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ThemeColors;
import com.nortevio.stock.chart.util.DimenUtils;
import com.nortevio.stock.chart.util.PriceFormatUtils;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.view.AvgChartView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import org.joda.time.DateTime;

/**
 * AvgMarkView - 分时图数据展示
 */
public class AvgMarkView extends MarkerView {
    TextView timeText;
    TextView priceText;
    TextView upDropText;
    TextView upDropPercentText;
    TextView changedText;

    private AvgChartView chartView;

    /**
     * Stores the chart and also registers this view as its marker, so this one call wires both
     * directions.
     */
    public void bindChartView(AvgChartView chartView) {
        this.chartView = chartView;
        chartView.setMarkerView(this);
    }

    public AvgMarkView(Context context) {
        this(context, null);
    }

    public AvgMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before initViews, because the lookups search this
     * view's children.
     */
    public AvgMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_stock_avg_mark_view, this);
        initViews();
        applyTheme();
    }

    private void initViews() {
        timeText = findViewById(R.id.tv_time);
        priceText = findViewById(R.id.tv_price_value);
        upDropText = findViewById(R.id.tv_updrop_value);
        upDropPercentText = findViewById(R.id.tv_updrop_percent_value);
        changedText = findViewById(R.id.tv_changed_value);
    }

    /**
     * Reads the avg scheme again on each call and builds a new background shape, so calling it
     * after a palette change restyles the marker.
     */
    public void applyTheme() {
        ThemeColors.ColorScheme colors = ThemeColors.ColorPalette.avg;

        // 更新文本颜色
        TextView timeLabel = findViewById(R.id.tv_time);
        timeLabel.setTextColor(colors.timeTextColor);

        TextView priceLabel = findViewById(R.id.tv_price_label);
        priceLabel.setTextColor(colors.labelTextColor);

        TextView updropLabel = findViewById(R.id.tv_updrop_label);
        updropLabel.setTextColor(colors.labelTextColor);

        // 更新背景
        View markerContent = findViewById(R.id.ll_marker_content);
        // The shape is built from the content view, the background and text colours, and 1dp
        // converted to pixels for this display.
        MarkerShape markerShape = new MarkerShape(
                markerContent,
                colors.backgroundColor,
                colors.textColor,
                DimenUtils.dpToPx(getResources(), 1f)
        );
        ShapeDrawable shapeDrawable = new ShapeDrawable(markerShape);
        setBackgroundDrawable(shapeDrawable);
    }

    @Override
    public void refreshContent(Entry e, com.github.mikephil.charting.highlight.Highlight highlight) {
        // A null entry or highlight hides the marker instead of leaving stale values on screen.
        if (e == null || highlight == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        // The entry's payload must be a QuoteData; any other type throws ClassCastException here.
        QuoteData data = (QuoteData) e.getData();

        final float basePrice = chartView.getAdapter().getBasePrice();
        final float value = data.close;
        final DateTime tradeDate = data.tradeDate;
        ThemeColors.ColorScheme colors = ThemeColors.ColorPalette.avg;
        // A close equal to the base price counts as up: base 10.00 and close 10.00 take upColor.
        final int valueColor = value >= basePrice ? colors.upColor : colors.downColor;
        final int defaultColor = colors.flatColor;

        timeText.setText(tradeDate.toString("HH:mm"));
        timeText.setTextColor(defaultColor);

        priceText.setText(PriceFormatUtils.formatPrice(value, chartView.getAdapter().getPriceDecimals()));
        priceText.setTextColor(valueColor);

        String changedStr = QuotationTypeResolver.formatValue(
                QuotationTypeResolver.getChange(value, basePrice),
                true,
                chartView.getAdapter().getPriceDecimals());
        upDropText.setText(changedStr);
        upDropText.setTextColor(valueColor);

        upDropPercentText.setText(QuotationTypeResolver.formatPercent(data, basePrice, 2));
        upDropPercentText.setTextColor(valueColor);

        changedText.setText(QuotationTypeResolver.formatVolume(
                data.volume,
                2,
                chartView.getAdapter().getCategoryInfo().getVolumnUnit()));
        changedText.setTextColor(defaultColor);
    }

    @Override
    public boolean isStandalone() {
        return true;
    }
}
