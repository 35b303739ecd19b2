/*
 * Shows a drawable resource inline in text, at an optional fixed size, centred vertically between
 * the line's top and bottom.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn at the given size and centred on the text line.
 */
public class VerticalImageSpan extends ImageSpan {
    private int width;
    private int height;

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = super.getDrawable();
        // Both sizes must be positive; otherwise the bounds from ImageSpan stay as they are.
        if (width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        android.graphics.Rect rect = getDrawable().getBounds();
        // The text's own font metrics are copied, so the image never makes the line taller; the
        // span's width is its right bound.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Example: top 0, bottom 50, image height 30 gives an offset of 10.
        int transY = top + (bottom - top - drawable.getBounds().bottom) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
