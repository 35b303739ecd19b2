/*
 * The navigator hands over each title's PositionData through onPositionDataProvide. Each
 * onPageScrolled then interpolates the block's left and right edges between the current title and
 * the next by the scroll offset, places a lineHeight-tall block yOffset above the bottom edge, and
 * redraws. onDraw builds a new horizontal gradient across the block on every draw and fills it
 * with rounded corners. None of the setters calls invalidate, so new values show at the next
 * scroll-driven redraw.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Navigator indicator: a rounded block behind the selected title, filled with a left-to-right
 * gradient, that slides with the pager.
 */
public class OptionalStockPagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<PositionData> positionDataList;
    private float lineHeight;
    private float roundRadius;
    private float yOffset;
    private int startGradientColor;
    private int endGradientColor;

    public OptionalStockPagerIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect stays empty until the first scroll callback, and nothing is drawn until then.
        if (rect.width() <= 0) return;
        // The gradient spans the block itself, so its colours stay pinned to the block's edges as
        // it slides.
        paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, startGradientColor, endGradientColor,
                Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) return;
        // Both indices are capped at the last entry, so on the last page next equals current and
        // the block does not move past it.
        PositionData current = positionDataList.get(Math.min(position, positionDataList.size() - 1));
        PositionData next = positionDataList.get(Math.min(position + 1, positionDataList.size() - 1));
        // Example: current left 0, next left 100, offset 0.3 gives left 30; the right edge is
        // interpolated the same way, so the width also blends between the two titles.
        float left = current.mLeft + (next.mLeft - current.mLeft) * positionOffset;
        float right = current.mRight + (next.mRight - current.mRight) * positionOffset;
        // Uses the current height, so a scroll that arrives before layout, when the height is 0,
        // places the block above the view.
        float bottom = getHeight() - yOffset;
        rect.set(left, bottom - lineHeight, right, bottom);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public int getStartGradientColor() {
        return startGradientColor;
    }

    public void setStartGradientColor(int startGradientColor) {
        this.startGradientColor = startGradientColor;
    }

    public int getEndGradientColor() {
        return endGradientColor;
    }

    public void setEndGradientColor(int endGradientColor) {
        this.endGradientColor = endGradientColor;
    }
}
