/*
 * Draws a filled rectangle with an inset outline over a content view's bounds, or over the shape's
 * own size when no view is given. The view's position is read on every draw, so the shape follows
 * later layouts without being rebuilt.
 */
package com.nortevio.stock.chart.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

/**
 * Background of a chart marker: the area of its content view filled with the background colour
 * and outlined with the border colour.
 */
public class MarkerShape extends Shape {
    private final View contentView;
    private final int backgroundColor;
    private final int borderColor;
    private final float borderWidth;

    public MarkerShape(View contentView, int backgroundColor, int borderColor, float borderWidth) {
        this.contentView = contentView;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // getLeft, getTop, getRight and getBottom are in the view's parent's coordinates.
        RectF rect = contentView == null
                ? new RectF(0, 0, getWidth(), getHeight())
                : new RectF(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        // The passed Paint is changed and not restored, so the caller gets it back in stroke style
        // with the border colour.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // A stroke is centred on its path, so insetting by half the width keeps the whole border
        // inside the fill; a width of 4 insets 2 on each side.
        rect.inset(borderWidth / 2f, borderWidth / 2f);
        canvas.drawRect(rect, paint);
    }
}
