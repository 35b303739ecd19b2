/*
 * Measures and draws one title string, centred within its padding. The navigator's onEnter,
 * onLeave, onSelected and onDeselected calls set clipPercent and a direction. onDraw then paints
 * the text in textColor and paints it again in clipColor, clipped to that share of the width and
 * anchored at the left or the right edge. The getContent methods report the text's box in parent
 * coordinates for the navigator's indicator. The constructor sets a 15 dp text size and 10 dp side
 * padding.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * Navigator title drawn in the normal text colour; the part of it the indicator covers while the
 * pager moves is drawn in the clip colour.
 */
public class OptionalStockPagerTitleIndicator extends View implements IMeasurablePagerTitleView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String text = "";
    private int textColor;
    private int clipColor;
    private float clipPercent;
    private boolean leftToRight;

    public OptionalStockPagerTitleIndicator(Context context) {
        super(context);
        paint.setTextSize(15 * context.getResources().getDisplayMetrics().density);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // textBounds is filled only here, so getContentTop and getContentBottom use the text as of
        // the last measure pass.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Width uses the text's advance width; height uses the tight glyph bounds, and top and
        // bottom padding are 0.
        int width = (int) paint.measureText(text) + getPaddingLeft() + getPaddingRight();
        int height = textBounds.height() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = paint.measureText(text);
        float x = (getWidth() - textWidth) / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Baseline that centres the font's top-to-bottom extent, where top is negative: for
        // example, height 40, top -16 and bottom 4 give y = (40 - 4 + 16) / 2 = 26.
        float y = (getHeight() - fm.bottom - fm.top) / 2;
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        // At 0 the second pass is skipped and only the plain text shows.
        if (clipPercent > 0) {
            canvas.save();
            // Example: with width 80 and clipPercent 0.25, the clip covers 0..20 from the left or
            // 60..80 from the right.
            float clipWidth = getWidth() * clipPercent;
            if (leftToRight) {
                canvas.clipRect(0, 0, clipWidth, getHeight());
            } else {
                canvas.clipRect(getWidth() - clipWidth, 0, getWidth(), getHeight());
            }
            paint.setColor(clipColor);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        clipPercent = 1.0f;
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        clipPercent = 0f;
        invalidate();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The direction is inverted for the leaving title: when the pager moves left to right, its
        // coloured part sits at the right edge and shrinks as leavePercent rises, while onEnter
        // grows the entering title's part from the left, so the colour sweeps one way across both.
        this.leftToRight = !leftToRight;
        clipPercent = 1.0f - leavePercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        this.leftToRight = leftToRight;
        clipPercent = enterPercent;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        // The centring offset uses integer division and can differ from the x used in onDraw by a
        // pixel.
        return getLeft() + (getWidth() - (int) paint.measureText(text)) / 2;
    }

    @Override
    public int getContentTop() {
        return getTop() + (getHeight() - textBounds.height()) / 2;
    }

    @Override
    public int getContentRight() {
        return getContentLeft() + (int) paint.measureText(text);
    }

    @Override
    public int getContentBottom() {
        return getContentTop() + textBounds.height();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Null becomes an empty string, so measuring and drawing never see null.
        this.text = text == null ? "" : text;
        // The width depends on the text, so a new layout pass is needed and not just a redraw.
        requestLayout();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public int getClipColor() {
        return clipColor;
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        requestLayout();
    }
}
