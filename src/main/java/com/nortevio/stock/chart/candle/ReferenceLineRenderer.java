package com.nortevio.stock.chart.candle;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.theme.ColorPalette;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.b.f;
import com.github.mikephil.charting.h.k;
import com.github.mikephil.charting.i.i;
import com.github.mikephil.charting.i.j;

import java.util.List;

/**
 * Draws two dashed horizontal lines across the chart: the previous close and the latest price.
 */
public class ReferenceLineRenderer extends k {

    /**
     * These buffers and the path are reused by every draw, so each draw overwrites them. Only
     * index 1 of valuePoints is ever set.
     */
    private float[] pointBuffer = new float[2];
    private Path linePath = new Path();
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private DashPathEffect dashEffect = new DashPathEffect(new float[]{i.a(3), i.a(4)}, 0);
    private AvgChartAdapter trendData;
    private float[] valuePoints = new float[2];

    public ReferenceLineRenderer(com.github.mikephil.charting.e.a.g chart, com.github.mikephil.charting.a.a_2 animator,
            j viewPortHandler, AvgChartAdapter data) {
        super(chart, animator, viewPortHandler);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(i.a(1));
        linePaint.setPathEffect(dashEffect);

        trendData = data;
    }

    public void setTrendData(AvgChartAdapter data) {
        trendData = data;
    }

    @Override
    public void drawExtras(Canvas canvas) {
        // The average line is drawn before the last-price line, so the last-price line lies on top
        // where the two meet.
        super.drawExtras(canvas);
        drawAvgLine(canvas);
        drawLastPriceLine(canvas);
    }

    private void drawAvgLine(Canvas canvas) {
        if (trendData == null) {
            return;
        }
        // Only the Y result is read after transformer.a. The line spans the same width whatever X
        // holds.
        valuePoints[1] = trendData.getPreClose();
        com.github.mikephil.charting.i.g transformer =
                a.getTransformer(com.github.mikephil.charting.components.i.a_2.LEFT);
        transformer.a(valuePoints);
        linePath.reset();
        linePath.moveTo(mViewPortHandler.b(), valuePoints[1]);
        linePath.lineTo(mViewPortHandler.j() + mViewPortHandler.c(), valuePoints[1]);

        linePaint.setColor(ColorPalette.current.avgChart.flatColor);
        canvas.drawPath(linePath, linePaint);
    }

    /**
     * Only the first data set labelled "价格" is drawn; the loop stops there even when its last
     * entry is null.
     */
    private void drawLastPriceLine(Canvas canvas) {
        if (a.getLineData() == null) {
            return;
        }

        List<f> dataSets = a.getLineData().getDataSets();
        if (null == dataSets || dataSets.size() <= 0) {
            return;
        }
        for (f ds : dataSets) {
            if ("价格".equals(ds.getLabel())) {
                com.github.mikephil.charting.i.g transformer = a.getTransformer(ds.getAxisDependency());
                Entry last = ds.getEntryForIndex(ds.getEntryCount() - 1);
                if (last != null) {
                    pointBuffer[0] = last.getX();
                    pointBuffer[1] = last.getY();
                    // For avg5d, a latest quote with a positive close replaces the last entry's Y.
                    // A missing quote or a close of zero or less keeps the entry's own value.
                    if (trendData != null && trendData.getLineType() == LineType.avg5d) {
                        if (trendData.getLatestQuote() != null && trendData.getLatestQuote().close > 0) {
                            pointBuffer[1] = trendData.getLatestQuote().close;
                        }
                    }
                    transformer.a(pointBuffer);
                    linePath.reset();
                    linePath.moveTo(mViewPortHandler.b(), pointBuffer[1]);
                    linePath.lineTo(mViewPortHandler.j() + mViewPortHandler.c(), pointBuffer[1]);

                    linePaint.setColor(ColorPalette.current.avgChart.latestPriceLineColor);
                    canvas.drawPath(linePath, linePaint);
                }
                break;
            }
        }
    }
}
