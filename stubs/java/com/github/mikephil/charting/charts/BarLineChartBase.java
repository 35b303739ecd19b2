// Stand-in for the MPAndroidChart fork's charts.BarLineChartBase: two y axes with their renderers and
// transformers, the x axis renderer, grid background, drawing in layers (grid, data, extras, the fork's
// onDrawExtra hook, highlights, axis labels, marker) and touch gestures passed to the gesture listener.
// Long press (and a tap while something is highlighted) highlights the entry under the finger when
// auto-highlight is on.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
        extends Chart<T> implements BarLineScatterCandleBubbleDataProvider {
    protected int mMaxVisibleCount = 100;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mTouchEnabled = true;
    protected boolean mAutoPerformHighlight = true;
    protected boolean mCustomScaleEnable = false;
    protected Paint mGridBackgroundPaint;
    protected boolean mDrawGridBackground = false;
    protected boolean mCustomViewPortEnabled = false;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private OnChartGestureListener.ChartGesture mLastGesture = OnChartGestureListener.ChartGesture.NONE;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mLeftAxisTransformer.setAxes(mAxisLeft, mXAxis);
        mRightAxisTransformer.setAxes(mAxisRight, mXAxis);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mGestureDetector = new GestureDetector(getContext(), new GestureHandler());
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleHandler());
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        if (mRenderer != null) mRenderer.initBuffers();
        calcMinMax();
        // Inversion goes in as a fixed false here and in onDraw, whereas MPAndroidChart passes
        // each axis's isInverted().
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, false);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, false);
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        calculateOffsets();
    }

    @Override
    protected void calcMinMax() {
        mData.notifyDataChanged();
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    @Override
    protected void calculateOffsets() {
        if (!mCustomViewPortEnabled) {
            // Only the extra offsets shape the content area here; MPAndroidChart also reserves
            // room for the legend, the y-axis label widths and the x-axis label height.
            mViewPortHandler.restrainViewPort(getExtraLeftOffset(), getExtraTopOffset(),
                    getExtraRightOffset(), getExtraBottomOffset());
        }
        prepareValuePxMatrix();
    }

    protected void prepareValuePxMatrix() {
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange,
                mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange,
                mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        prepareValuePxMatrix();
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, false);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, false);
        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        int clip = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        if (mRenderer != null) mRenderer.drawData(canvas);
        canvas.restoreToCount(clip);
        if (mRenderer != null) mRenderer.drawExtras(canvas);
        onDrawExtra(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        if (mRenderer != null) {
            mRenderer.drawValues(canvas);
            if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        drawMarkers(canvas);
    }

    /** the fork's hook for drawing on top of the data, before highlights and labels */
    protected void onDrawExtra(Canvas canvas) {
    }

    /** the entry under a touch point: nearest x in the closest data set, with the touch recorded */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        MPPointD value = mLeftAxisTransformer.getValuesByTouchPoint(x, y);
        List<BarLineScatterCandleBubbleData> all = mData instanceof CombinedData
                ? ((CombinedData) mData).getAllData() : null;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        int dataCount = all == null ? 1 : all.size();
        for (int d = 0; d < dataCount; d++) {
            BarLineScatterCandleBubbleData data = all == null ? mData : all.get(d);
            for (int i = 0; i < data.getDataSetCount(); i++) {
                IBarLineScatterCandleBubbleDataSet set = (IBarLineScatterCandleBubbleDataSet) data.getDataSetByIndex(i);
                if (!set.isHighlightEnabled() || set.getEntryCount() == 0) continue;
                Entry e = set.getEntryForXValue((float) value.x, (float) value.y);
                if (e == null) continue;
                MPPointD px = getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
                float distance = (float) Math.abs(px.x - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), (float) px.x, (float) px.y, i, set.getAxisDependency());
                    best.setDataIndex(all == null ? -1 : d);
                }
            }
        }
        if (best != null) best.setTouch(x + getLeft(), y + getTop(), getLeft(), getTop());
        return best;
    }

    /**
     * Gestures are only reported to the listener here, so the content never moves or zooms;
     * MPAndroidChart's touch listener drags and scales the viewport matrix itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN && mGestureListener != null) {
            mGestureListener.onChartGestureStart(event, mLastGesture);
        }
        if (mCustomScaleEnable || mScaleXEnabled || mScaleYEnabled) mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (mAutoPerformHighlight && valuesToHighlight() && event.getAction() == MotionEvent.ACTION_MOVE) {
            highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()));
        }
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
            mGestureListener.onChartGestureEnd(event, mLastGesture);
            mLastGesture = OnChartGestureListener.ChartGesture.NONE;
        }
        return true;
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mLastGesture = OnChartGestureListener.ChartGesture.SINGLE_TAP;
            if (mGestureListener != null) mGestureListener.onChartSingleTapped(e);
            if (mAutoPerformHighlight && mHighLightPerTapEnabled) {
                highlightValue(valuesToHighlight() ? null : getHighlightByTouchPoint(e.getX(), e.getY()));
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double taps never zoom in this stub, and mDoubleTapToZoomEnabled is not read; in
            // MPAndroidChart a double tap zooms in around the touch point when that flag is on.
            mLastGesture = OnChartGestureListener.ChartGesture.DOUBLE_TAP;
            if (mGestureListener != null) mGestureListener.onChartDoubleTapped(e);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mLastGesture = OnChartGestureListener.ChartGesture.LONG_PRESS;
            if (mGestureListener != null) mGestureListener.onChartLongPressed(e);
            if (mAutoPerformHighlight) highlightValue(getHighlightByTouchPoint(e.getX(), e.getY()));
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mDragEnabled) return false;
            mLastGesture = OnChartGestureListener.ChartGesture.DRAG;
            if (mGestureListener != null) mGestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mLastGesture = OnChartGestureListener.ChartGesture.FLING;
            if (mGestureListener != null) mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
            return true;
        }
    }

    private class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Every pinch is recorded as X_ZOOM; MPAndroidChart records PINCH_ZOOM, X_ZOOM or
            // Y_ZOOM depending on how the fingers spread.
            mLastGesture = OnChartGestureListener.ChartGesture.X_ZOOM;
            float scaleX = mScaleXEnabled ? detector.getScaleFactor() : 1f;
            float scaleY = mScaleYEnabled ? detector.getScaleFactor() : 1f;
            if (mGestureListener != null) {
                mGestureListener.onChartScale(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                        detector.getFocusX(), detector.getFocusY(), 0), scaleX, scaleY);
            }
            return true;
        }
    }

    public void setViewPortOffsets(final float left, final float top, final float right, final float bottom) {
        mCustomViewPortEnabled = true;
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        prepareValuePxMatrix();
    }

    public void resetViewPortOffsets() {
        mCustomViewPortEnabled = false;
        calculateOffsets();
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        return getAxis(axis).isInverted();
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public XAxisRenderer getRendererXAxis() { return mXAxisRenderer; }
    public void setXAxisRenderer(XAxisRenderer renderer) { mXAxisRenderer = renderer; }
    public YAxisRenderer getRendererLeftYAxis() { return mAxisRendererLeft; }
    public YAxisRenderer getRendererRightYAxis() { return mAxisRendererRight; }
    public void setRendererLeftYAxis(YAxisRenderer renderer) { mAxisRendererLeft = renderer; }
    public void setRendererRightYAxis(YAxisRenderer renderer) { mAxisRendererRight = renderer; }

    /** x value at the content's left edge */
    @Override
    public float getLowestVisibleX() {
        float[] pts = new float[]{mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom()};
        mLeftAxisTransformer.pixelsToValue(pts);
        return Math.max(mXAxis.mAxisMinimum, pts[0]);
    }

    /** x value at the content's right edge */
    @Override
    public float getHighestVisibleX() {
        float[] pts = new float[]{mViewPortHandler.contentRight(), mViewPortHandler.contentBottom()};
        mLeftAxisTransformer.pixelsToValue(pts);
        return Math.min(mXAxis.mAxisMaximum, pts[0]);
    }

    @Override public float getYChartMax() { return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum); }
    @Override public float getYChartMin() { return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum); }
    @Override public int getMaxVisibleCount() { return mMaxVisibleCount; }
    public void setMaxVisibleValueCount(int count) { mMaxVisibleCount = count; }
    /**
     * Stored but never read here; in MPAndroidChart it makes a pinch scale both axes by the same
     * factor.
     */
    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }
    public boolean isDoubleTapToZoomEnabled() { return mDoubleTapToZoomEnabled; }
    public boolean isScaleXEnabled() { return mScaleXEnabled; }
    public boolean isScaleYEnabled() { return mScaleYEnabled; }
    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = enabled; mScaleYEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setGridBackgroundColor(int color) { mGridBackgroundPaint.setColor(color); }
    /** fork: whether touches highlight entries by themselves (off: the gesture listener does it) */
    public void setAutoPerformHighlight(boolean enabled) { mAutoPerformHighlight = enabled; }
    /** fork: scale gestures go to the gesture listener (which changes the visible range) */
    public void setCustomScaleEnable(boolean enabled) { mCustomScaleEnable = enabled; }

    @Override
    @SuppressWarnings("unchecked")
    public T getData() {
        return mData;
    }

    /** the entry nearest to an x value in the first data set */
    public Entry getEntryByTouchPoint(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        return h == null || mData == null ? null : mData.getEntryForHighlight(h);
    }

    protected int indexOf(DataSet<?> set) {
        return mData == null ? -1 : mData.getDataSets().indexOf(set);
    }
}
