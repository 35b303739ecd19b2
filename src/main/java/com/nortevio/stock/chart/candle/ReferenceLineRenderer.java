/*
 * After the base line chart extras, draws two dashed horizontal lines across the chart. One sits
 * at the previous close from the AvgChartAdapter, the other at the latest price of the data set
 * labelled 价格. Both lines share one path and paint, and each is reset and recoloured before
 * drawing, so the call order in drawExtras only decides which line lies on top. The adapter may be
 * null or replaced through setTrendData; without it the previous-close line is skipped and the
 * price line uses the last entry.
 */
package com.nortevio.stock.chart.candle;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.theme.ThemeColors.ColorPalette;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class ReferenceLineRenderer extends LineChartRenderer {

    /**
     * Reused x,y buffer that is converted in place from value to pixel coordinates for the
     * latest-price line.
     */
    private float[] pointBuffer = new float[2];
    private Path linePath = new Path();
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Dashes are 3dp drawn with a 4dp gap, starting at zero phase.
     */
    private DashPathEffect dashEffect = new DashPathEffect(new float[]{Utils.convertDpToPixel(3), Utils.convertDpToPixel(4)}, 0);
    private AvgChartAdapter trendData;
    /**
     * Only the y slot is filled; x stays at its initial 0 because the line spans the full width
     * regardless.
     */
    private float[] valuePoints = new float[2];

    public ReferenceLineRenderer(com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator,
            ViewPortHandler viewPortHandler, AvgChartAdapter data) {
        super(chart, animator, viewPortHandler);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Utils.convertDpToPixel(1));
        linePaint.setPathEffect(dashEffect);

        trendData = data;
    }

    public void setTrendData(AvgChartAdapter data) {
        trendData = data;
    }

    @Override
    public void drawExtras(Canvas canvas) {
        super.drawExtras(canvas);
        drawAvgLine(canvas);
        drawLastPriceLine(canvas);
    }

    private void drawAvgLine(Canvas canvas) {
        if (trendData == null) {
            return;
        }
        // The left axis transformer maps the previous close onto the left axis scale, whatever
        // axis the data sets depend on.
        valuePoints[1] = trendData.getPreClose();
        com.github.mikephil.charting.utils.Transformer transformer =
                mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
        transformer.pointValuesToPixel(valuePoints);
        // Reset clears whatever the shared path held from an earlier line before this one is
        // built.
        linePath.reset();
        linePath.moveTo(mViewPortHandler.offsetLeft(), valuePoints[1]);
        linePath.lineTo(mViewPortHandler.contentWidth() + mViewPortHandler.offsetRight(), valuePoints[1]);

        linePaint.setColor(ColorPalette.current.avgChart.flatColor);
        canvas.drawPath(linePath, linePaint);
    }

    private void drawLastPriceLine(Canvas canvas) {
        if (mChart.getLineData() == null) {
            return;
        }

        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();
        if (null == dataSets || dataSets.size() <= 0) {
            return;
        }
        for (ILineDataSet ds : dataSets) {
            if ("价格".equals(ds.getLabel())) {
                com.github.mikephil.charting.utils.Transformer transformer = mChart.getTransformer(ds.getAxisDependency());
                // An empty set yields null and draws no line, but the loop still stops at this
                // set.
                Entry last = ds.getEntryCount() > 0 ? ds.getEntryForIndex(ds.getEntryCount() - 1) : null;
                if (last != null) {
                    pointBuffer[0] = last.getX();
                    pointBuffer[1] = last.getY();
                    // In avg5d mode, a positive close from the latest quote replaces the last
                    // entry's y. A missing quote, or a close of 0 or less, keeps the entry's
                    // value.
                    if (trendData != null && trendData.getLineType() == LineType.avg5d) {
                        if (trendData.getLatestQuote() != null && trendData.getLatestQuote().close > 0) {
                            pointBuffer[1] = trendData.getLatestQuote().close;
                        }
                    }
                    transformer.pointValuesToPixel(pointBuffer);
                    linePath.reset();
                    linePath.moveTo(mViewPortHandler.offsetLeft(), pointBuffer[1]);
                    linePath.lineTo(mViewPortHandler.contentWidth() + mViewPortHandler.offsetRight(), pointBuffer[1]);

                    linePaint.setColor(ColorPalette.current.avgChart.latestPriceLineColor);
                    canvas.drawPath(linePath, linePaint);
                }
                // Only the first set labelled 价格 is considered.
                break;
            }
        }
    }
}
