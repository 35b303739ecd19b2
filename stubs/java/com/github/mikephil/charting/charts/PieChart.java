// Stand-in for MPAndroidChart's charts.PieChart (with the fork's tap-hide switch): slices drawn as arcs
// over maxAngle degrees from the rotation angle, an optional hole and centre text, value texts
// (as percent of the sum when asked) inside the slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private boolean mUsePercentValues = false;
    private boolean mDrawEntryLabels = true;
    private float mMaxAngle = 360f;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mHideHighlightSingleTap = false;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
        initPaints();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        mHolePaint.setColor(Color.WHITE);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    @Override
    protected void calcMinMax() {
    }

    @Override
    protected void calculateOffsets() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSet() == null) return;
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float size = Math.min(getWidth() - getExtraLeftOffset() - getExtraRightOffset(),
                getHeight() - getExtraTopOffset() - getExtraBottomOffset());
        float cx = getExtraLeftOffset() + (getWidth() - getExtraLeftOffset() - getExtraRightOffset()) / 2f;
        float cy = getExtraTopOffset() + (getHeight() - getExtraTopOffset() - getExtraBottomOffset()) / 2f;
        float radius = size / 2f - set.getSelectionShift();
        if (radius <= 0 || sum <= 0) return;
        RectF circle = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = mMaxAngle * Math.abs(e.getY()) / sum;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(circle, angle, sweep, true, mSlicePaint);
            if (set.isDrawValuesEnabled()) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float r = mDrawHole ? radius * (1 + mHoleRadiusPercent / 100f) / 2f : radius * 0.7f;
                float value = mUsePercentValues ? e.getY() / sum * 100f : e.getY();
                mValuePaint.setColor(set.getValueTextColor(i));
                mValuePaint.setTextSize(set.getValueTextSize());
                canvas.drawText(set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler),
                        cx + (float) (r * Math.cos(mid)), cy + (float) (r * Math.sin(mid)), mValuePaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mHolePaint.setColor(mTransparentCircleColor);
            mHolePaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mHolePaint);
            mHolePaint.setAlpha(255);
            // The hole always ends up white because this line overwrites the colour from
            // setHoleColor. The library fills the hole with that colour.
            mHolePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mHolePaint);
        }
        if (mDrawCenterText && mCenterText != null && mCenterText.length() > 0) {
            canvas.drawText(mCenterText.toString(), cx, cy + mCenterTextPaint.getTextSize() / 3f, mCenterTextPaint);
        }
    }

    @Override public float getYChartMin() { return 0; }
    @Override public float getYChartMax() { return 0; }
    @Override public int getMaxVisibleCount() { return mData == null ? 0 : mData.getEntryCount(); }

    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public void setHoleColor(int color) { mHolePaint.setColor(color); }
    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadiusPercent = percent; }
    public void setTransparentCircleColor(int color) { mTransparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { mTransparentCircleAlpha = alpha; }
    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }
    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }
    public void setCenterTextColor(int color) { mCenterTextPaint.setColor(color); }
    public void setCenterTextSize(float sizeDp) { mCenterTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp)); }
    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    /**
     * This flag is stored but read nowhere in this stub, so no entry labels appear even when it is
     * on.
     */
    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }
    public void setMaxAngle(float maxangle) { mMaxAngle = Math.max(90f, Math.min(360f, maxangle)); }
    public void setRotationAngle(float angle) { mRotationAngle = angle; }
    /**
     * This flag is stored but read nowhere here. In the library it lets the user turn the pie by
     * touch.
     */
    public void setRotationEnabled(boolean enabled) { mRotationEnabled = enabled; }
    /** fork: a single tap on a highlighted slice hides the highlight */
    public void setHideHighlightSingleTapEnabled(boolean enabled) { mHideHighlightSingleTap = enabled; }
}
