/*
 * Draws one rectangle from the left edge, as wide as the weight times the view width, in a fixed
 * colour; setWeight stores the value and requests a redraw.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar filled from the left over the given share (weight 0..1) of its width.
 */
public class LineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float weight;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFF5A623);
    }

    public void setWeight(float weight) {
        this.weight = weight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // NaN would pass through Math.min and Math.max unchanged, so it is mapped to 0 first. For
        // example, 0.25 on a 200 px view fills 50 px, 1.5 fills the whole width and -0.2 draws
        // nothing.
        float w = Float.isNaN(weight) ? 0 : Math.max(0, Math.min(1, weight));
        canvas.drawRect(0, 0, getWidth() * w, getHeight(), paint);
    }
}
