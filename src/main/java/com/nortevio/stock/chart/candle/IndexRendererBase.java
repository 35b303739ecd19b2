package com.nortevio.stock.chart.candle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.stock.chart.model.IndexLabel;
import com.github.mikephil.charting.components.i;
import com.github.mikephil.charting.i.j;

import java.util.List;

/**
 * Shared text layout for index labels: a title row at d() + 10 and text at i.a(11) in the style's
 * typeface.
 */
public abstract class IndexRendererBase {
    protected final i style;
    protected String indexName;
    protected com.github.mikephil.charting.c.c priceFormatter;
    protected com.github.mikephil.charting.c.c volumeFormatter = new com.github.mikephil.charting.c.c(0);
    protected Paint textPaint;
    protected float baselineY;
    protected float bottomY;
    protected float titleY;
    protected float leftX;

    public IndexRendererBase(String indexName, i style, j viewPortHandler) {
        this.indexName = indexName;
        this.textPaint = new Paint(1);
        this.textPaint.setTypeface(style.getTypeface());
        this.textPaint.setTextSize(com.github.mikephil.charting.i.i.a(11));
        // baselineY is titleY plus the measured height of "A", so text sits below titleY.
        this.titleY = viewPortHandler.d() + 10;
        this.leftX = viewPortHandler.b() + style.getXOffset();
        this.style = style;
        // IndexLabelRenderer uses bottomY as an x position for right-aligned text.
        this.bottomY = viewPortHandler.h();
        this.baselineY = titleY + com.github.mikephil.charting.i.i.b(textPaint, "A");
        this.priceFormatter = new com.github.mikephil.charting.c.c(2);
    }

    /**
     * Always returns an IndexLabelRenderer, whatever the name.
     */
    public static IndexRendererBase create(String indexName, i style, j viewPortHandler) {
        IndexRendererBase target;
        target = new IndexLabelRenderer(indexName, style, viewPortHandler);
        return target;
    }

    public com.github.mikephil.charting.c.c getFormatter(String indexName) {
        // The argument decides, not the indexName field. Only "VOL" gets the formatter built with
        // 0; every other name, null included, gets the one built with 2.
        if ("VOL".equals(indexName)) {
            return volumeFormatter;
        } else {
            return priceFormatter;
        }
    }

    public abstract void draw(Canvas canvas, List<IndexLabel> indexLabelList);
}
