/*
 * Draws a row of index value labels near the top of the chart, using the paint, baseline and right
 * edge that IndexRendererBase computes. Labels are laid out right to left from near the content
 * area's right edge. Each label takes its own colour unless its text starts with 价格.
 */
package com.nortevio.stock.chart.candle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.nortevio.stock.chart.model.IndexLabel;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * 绘制指标文字
 */
public class IndexLabelRenderer extends IndexRendererBase {
    public IndexLabelRenderer(String indexName, YAxis style, ViewPortHandler viewPortHandler) {
        super(indexName, style, viewPortHandler);
    }

    @Override
    public void draw(Canvas canvas, List<IndexLabel> indexLabelList) {
        // For "AVG" the row starts 45dp inside the right edge; for any other name the negative
        // value moves the start 5dp past that edge.
        float nameLength = "AVG".equals(indexName) ? com.github.mikephil.charting.utils.Utils.convertDpToPixel(45f)
                : -com.github.mikephil.charting.utils.Utils.convertDpToPixel(5f);
        float changeableLength = bottomY - nameLength;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Walking backwards with right-aligned text keeps the list's reading order, so the last
        // label lands rightmost. E.g. start 910px, last label 60px wide: it is drawn ending at
        // 895, and the next label ends at 895 - 60 - 15 = 820.
        for (int i = indexLabelList.size() - 1; i >= 0; i--) {
            IndexLabel indexLabel = indexLabelList.get(i);
            // The 15 is in raw pixels, not dp, so the gap between labels varies with screen
            // density.
            changeableLength = changeableLength - 15f;
            setLabelColor(indexLabel);
            canvas.drawText(indexLabel.text, changeableLength, baselineY, textPaint);
            changeableLength -= com.github.mikephil.charting.utils.Utils.calcTextWidth(textPaint, indexLabel.text);
        }
    }

    private void setLabelColor(IndexLabel indexLabel) {
        textPaint.setColor(indexLabel.text.startsWith("价格") ? Color.parseColor("#666666") : indexLabel.color);
    }
}
