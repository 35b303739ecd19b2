/*
 * A pop-up for the highlighted candle on a K-line chart. refreshContent reads the QuoteData
 * attached to the chart entry and gets the previous close from the chart's adapter. It then fills
 * the high, low, open, close, change, change percent and volume cells, plus a last cell that shows
 * turnover or amplitude. Prices and the change are colored against the previous close.
 * setChartView must run before any refresh, because the adapter, the price decimals and the
 * category info all come through chartView; setType sets what the last cell means, and setAmounts
 * supplies data for turnover.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.theme.ThemeColors;
import com.nortevio.stock.chart.model.Amount;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.DimenUtils;
import com.nortevio.stock.chart.util.PriceFormatUtils;
import com.nortevio.stock.chart.util.QuoteDataUtils;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.util.ValueUtils;
import com.nortevio.stock.chart.view.ChartView;
import com.nortevio.stock.chart.view.adapter.CombinedChartDataProvider;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class KlineMarkView extends MarkerView {
  TextView highValueView;
  TextView lowValueView;
  TextView openValueView;
  TextView closeValueView;
  TextView updropValueView;
  TextView updropPercentValueView;
  TextView changedValueView;
  TextView changedPercentValueView;

  /**
   * Read only in refreshContent, for the turnover of a category whose type is 0.
   */
  private List<Amount> amounts;

  private ChartView chartView;
  /**
   * Decides the last cell: INDEX shows amplitude, and every other type goes to the turnover
   * branches.
   */
  private QuotationType quotationType = QuotationType.INDIVIDUAL;
  TextView changedPercentLabelView;

  public KlineMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflation must come first, because initViews and applyColors look up child views by id.
    LayoutInflater.from(context).inflate(R.layout.widget_stock_kline_mark_view, this);
    initViews();
    applyColors();
  }

  public void setAmounts(List<Amount> amounts) {
    this.amounts = amounts;
  }

  /**
   * Only INDIVIDUAL and INDEX change the label text, to turnover and amplitude; other types keep
   * the label already set.
   */
  public void setType(QuotationType quotationType) {
    this.quotationType = quotationType;
    if (quotationType == QuotationType.INDIVIDUAL) {
      changedPercentLabelView.setText("换手");
    } else if (quotationType == QuotationType.INDEX) {
      changedPercentLabelView.setText("振幅");
    }
  }

  public KlineMarkView(Context context) {
    this(context, null);
  }

  public KlineMarkView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setChartView(ChartView chartView) {
    this.chartView = chartView;
    // Also registers this view as the chart's marker, so one call links the two in both
    // directions.
    chartView.setMarkerView(this);
  }

  private void initViews() {
    highValueView = (TextView) findViewById(R.id.tv_high_value);
    lowValueView = (TextView) findViewById(R.id.tv_low_value);
    openValueView = (TextView) findViewById(R.id.tv_open_value);
    closeValueView = (TextView) findViewById(R.id.tv_close_value);
    updropValueView = (TextView) findViewById(R.id.tv_updrop_value);
    updropPercentValueView = (TextView) findViewById(R.id.tv_updrop_percent_value);
    changedValueView = (TextView) findViewById(R.id.tv_changed_value);
    changedPercentValueView = (TextView) findViewById(R.id.tv_changed_percent_value);
    changedPercentLabelView = (TextView) findViewById(R.id.tv_changed_percent_label);
  }

  @Override
  public boolean isStandalone() {
    return true;
  }


  public void applyColors() {
    ThemeColors.ColorScheme theme = ThemeColors.ColorPalette.klineMarker;
    ((TextView) findViewById(R.id.tv_high_label)).setTextColor(theme.labelColor);
    ((TextView) findViewById(R.id.tv_low_label)).setTextColor(theme.labelColor);
    ((TextView) findViewById(R.id.tv_open_label)).setTextColor(theme.labelColor);
    ((TextView) findViewById(R.id.tv_close_label)).setTextColor(theme.labelColor);
    ((TextView) findViewById(R.id.tv_updrop_label)).setTextColor(theme.labelColor);
    ((TextView) findViewById(R.id.tv_updrop_percent_label)).setTextColor(theme.labelColor);
    ((TextView) findViewById(R.id.tv_changed_label)).setTextColor(theme.labelColor);
    ((TextView) findViewById(R.id.tv_changed_percent_label)).setTextColor(theme.labelColor);
    ((TextView) findViewById(R.id.tv_changed_value)).setTextColor(theme.flatColor);
    ((TextView) findViewById(R.id.tv_changed_percent_value)).setTextColor(theme.flatColor);

    View contentView = findViewById(R.id.ll_marker_content);
    // The background is drawn by a MarkerShape built from the content view, the theme's background
    // and border colors, and a 1dp stroke width converted to pixels.
    MarkerShape shape = new MarkerShape(contentView, theme.backgroundColor, theme.borderColor, DimenUtils.dp2px(getResources(), 1));
    setBackgroundDrawable(new ShapeDrawable(shape));
  }

  @Override
  public void refreshContent(Entry e, com.github.mikephil.charting.highlight.Highlight highlight) {

    // A missing entry or highlight hides the marker instead of leaving stale values on screen.
    if (e == null || highlight == null) {
      setVisibility(GONE);
      return;
    }
    setVisibility(VISIBLE);
    QuoteData data = (QuoteData) e.getData();

    // The casts assume the entry data is a QuoteData and the adapter is a
    // CombinedChartDataProvider. The previous close is the reference for all the coloring below.
    float preClose = ((CombinedChartDataProvider) this.chartView.getAdapter()).getPreClose(data, e.getX());
    // color
    ThemeColors.ColorScheme theme = ThemeColors.ColorPalette.klineMarker;
    int topColor = theme.riseColor;
    int bottomColor = theme.flatColor;
    int defaultColor = theme.fallColor;

    // Each price gets the flat color when ValueUtils.isEqual finds it equal to the previous close,
    // the rise color when it is above, and the fall color otherwise. For example, with preClose
    // 10.00, high 10.50 and low 9.80, the high is rise-colored and the low is fall-colored.
    int highColor = defaultColor;
    if (ValueUtils.isEqual(data.high, preClose)) {
      highColor = bottomColor;
    } else if (data.high > preClose) {
      highColor = topColor;
    }

    int lowColor = defaultColor;
    if (ValueUtils.isEqual(data.low, preClose)) {
      lowColor = bottomColor;
    } else if (data.low > preClose) {
      lowColor = topColor;
    }

    int openColor = defaultColor;
    if (ValueUtils.isEqual(data.open, preClose)) {
      openColor = bottomColor;
    } else if (data.open > preClose) {
      openColor = topColor;
    }

    int closeColor = defaultColor;
    if (ValueUtils.isEqual(data.close, preClose)) {
      closeColor = bottomColor;
    } else if (data.close > preClose) {
      closeColor = topColor;
    }

    int priceDecimals = chartView.getAdapter().getPriceDecimals();
    highValueView.setText(PriceFormatUtils.format(data.high, priceDecimals));
    highValueView.setTextColor(highColor);
    lowValueView.setText(PriceFormatUtils.format(data.low, priceDecimals));
    lowValueView.setTextColor(lowColor);
    openValueView.setText(PriceFormatUtils.format(data.open, priceDecimals));
    openValueView.setTextColor(openColor);
    closeValueView.setText(PriceFormatUtils.format(data.close, priceDecimals));
    closeValueView.setTextColor(closeColor);

    float updropValue = QuotationTypeResolver.getUpDrop(data.close, preClose);
    String updropPercentValue = QuotationTypeResolver.getUpDropPercent(data.close, preClose);
    // The change and its percent share one color, chosen from the sign of the change with an exact
    // comparison against zero.
    int color = defaultColor;
    if (updropValue > 0) {
      color = topColor;
    } else if (updropValue == 0) {
      color = bottomColor;
    }

    updropValueView.setText(QuotationTypeResolver.formatWithSign(updropValue, true, priceDecimals));
    updropValueView.setTextColor(color);
    updropPercentValueView.setText(updropPercentValue);
    updropPercentValueView.setTextColor(color);

    // Volume is formatted with two decimals, in the unit given by the category info.
    changedValueView.setText(QuotationTypeResolver.formatVolume(data.volume, 2, chartView.getAdapter().getCategoryInfo().getVolumnUnit()));
    if (quotationType == QuotationType.INDEX) {
      changedPercentValueView.setText(QuotationTypeResolver.getAmplitude(data, preClose));
    } else {
      // Category type 0 uses formatTurnover with volume times 100 and the candle's amount; the
      // last argument is true only when volume is 0 and status is false.
      if (chartView.getAdapter().getCategoryInfo().type == 0) {
        changedPercentValueView.setText(QuotationTypeResolver.formatTurnover(data.volume * 100.0, QuoteDataUtils.getAmountValue(amounts, data), (data.volume == 0) && !data.status));
      } else {
        double shareOut = chartView.getAdapter().getCategoryInfo().shareOut;
        // Turnover can't be computed without a positive share count, so a dash placeholder is
        // shown instead.
        if (shareOut <= 0) {
          changedPercentValueView.setText("--");
        } else {
          // Turnover is volume over shares times 100. For example, volume 5,000 over 1,000,000
          // shares gives 0.5, which is formatted with two decimals; any plus sign is stripped and
          // a percent sign is appended.
          changedPercentValueView.setText(QuotationTypeResolver.formatWithSign(data.volume / shareOut * 100.0, true, 2).replace("+", "") + "%");
        }
      }
    }
  }
}
