/*
 * Holds the paint, positions and number formatters shared by index label renderers, along with a
 * factory and an abstract draw step for subclasses. The constructor reads the viewport and axis
 * style once, so the stored positions reflect the viewport at construction time and are not
 * refreshed later. Subclasses draw on the stored baseline and right edge, and callers choose a
 * formatter by index name.
 */
package com.nortevio.stock.chart.candle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.stock.chart.model.IndexLabel;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Shared text layout for index labels: a title row at the top offset + 10 and text at 11dp in the style's
 * typeface.
 */
public abstract class IndexRendererBase {
    protected final YAxis style;
    protected String indexName;
    protected com.github.mikephil.charting.formatter.DefaultValueFormatter priceFormatter;
    protected com.github.mikephil.charting.formatter.DefaultValueFormatter volumeFormatter = new com.github.mikephil.charting.formatter.DefaultValueFormatter(0);
    protected Paint textPaint;
    protected float baselineY;
    /**
     * Holds contentRight(), the content area's right edge; IndexLabelRenderer lays its labels out
     * leftward from it.
     */
    protected float bottomY;
    protected float titleY;
    protected float leftX;

    public IndexRendererBase(String indexName, YAxis style, ViewPortHandler viewPortHandler) {
        this.indexName = indexName;
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTypeface(style.getTypeface());
        this.textPaint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(11));
        // The title row sits 10 pixels below the viewport's top offset.
        this.titleY = viewPortHandler.offsetTop() + 10;
        this.leftX = viewPortHandler.offsetLeft() + style.getXOffset();
        this.style = style;
        this.bottomY = viewPortHandler.contentRight();
        // Depends on the 11dp text size being set first: the height of "A" at that size moves the
        // baseline below titleY, so text drawn on it hangs just under the title row.
        this.baselineY = titleY + com.github.mikephil.charting.utils.Utils.calcTextHeight(textPaint, "A");
        this.priceFormatter = new com.github.mikephil.charting.formatter.DefaultValueFormatter(2);
    }

    /**
     * Returns an IndexLabelRenderer for every name; the name only affects that renderer's layout
     * and colours.
     */
    public static IndexRendererBase create(String indexName, YAxis style, ViewPortHandler viewPortHandler) {
        IndexRendererBase target;
        target = new IndexLabelRenderer(indexName, style, viewPortHandler);
        return target;
    }

    /**
     * "VOL" values print with no decimals, e.g. 1234; any other name, including null, gets two,
     * e.g. 12.35.
     */
    public com.github.mikephil.charting.formatter.DefaultValueFormatter getFormatter(String indexName) {
        if ("VOL".equals(indexName)) {
            return volumeFormatter;
        } else {
            return priceFormatter;
        }
    }

    public abstract void draw(Canvas canvas, List<IndexLabel> indexLabelList);
}
