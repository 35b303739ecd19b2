// Stand-in for the MPAndroidChart fork's renderer.CandleStickChartRenderer: candles (shadow line and
// body), the cross-hair with its value labels on a background box (left/right y value, time at the
// bottom), and the painter of the high/low value labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CandleStickChartRenderer extends LineScatterCandleRadarRenderer {
    protected CandleDataProvider mChart;
    /** painter of the high and low value labels */
    protected HighLowValuePainter mHighLowPainter = new HighLowValuePainter();
    /** height of the box behind a cross-hair value label */
    protected float mHighLightIndexRectHight = Utils.convertDpToPixel(16f);
    private final Paint mIndexTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndexBgPaint = new Paint();
    private final float mIndexPadding = Utils.convertDpToPixel(3f);

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mIndexTextPaint.setTextSize(Utils.convertDpToPixel(10f));
        mIndexBgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        CandleData candleData = mChart.getCandleData();
        if (candleData == null) return;
        for (ICandleDataSet set : candleData.getDataSets()) {
            if (set.isVisible()) drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, ICandleDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        mXBounds.set(mChart, dataSet);
        mRenderPaint.setStrokeWidth(dataSet.getShadowWidth());
        float[] shadow = new float[4];
        float[] body = new float[4];
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            CandleEntry e = dataSet.getEntryForIndex(j);
            if (e == null) continue;
            int color = e.getOpen() > e.getClose() ? dataSet.getDecreasingColor()
                    : e.getOpen() < e.getClose() ? dataSet.getIncreasingColor() : dataSet.getNeutralColor();
            mRenderPaint.setColor(color == 1122867 ? dataSet.getColor(j) : color);
            shadow[0] = e.getX();
            shadow[1] = e.getHigh() * phaseY;
            shadow[2] = e.getX();
            shadow[3] = e.getLow() * phaseY;
            trans.pointValuesToPixel(shadow);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            c.drawLine(shadow[0], shadow[1], shadow[2], shadow[3], mRenderPaint);
            body[0] = e.getX() - 0.5f + dataSet.getBarSpace();
            body[1] = e.getClose() * phaseY;
            body[2] = e.getX() + 0.5f - dataSet.getBarSpace();
            body[3] = e.getOpen() * phaseY;
            trans.pointValuesToPixel(body);
            // Bodies are always filled here; MPAndroidChart can draw them as outlines by the data
            // set's increasing or decreasing paint style, or draw open and close ticks when candle
            // bars are turned off.
            mRenderPaint.setStyle(Paint.Style.FILL);
            c.drawRect(body[0], Math.min(body[1], body[3]), body[2], Math.max(body[1], body[3]) + 1f, mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CandleData candleData = mChart.getCandleData();
        if (candleData == null) return;
        for (Highlight high : indices) {
            ICandleDataSet set = candleData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            CandleEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) continue;
            MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
            high.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }

    /** true when the entry lies in the right half of the content, so its labels go to the left */
    protected boolean isOnRightHalf(Entry e) {
        float[] pt = new float[]{e.getX(), 0f};
        mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pointValuesToPixel(pt);
        return pt[0] > mViewPortHandler.contentLeft() + mViewPortHandler.contentWidth() / 2f;
    }

    protected float getIndexBgWidth(String text) {
        return Utils.calcTextWidth(mIndexTextPaint, text) + mIndexPadding * 2;
    }

    protected float getBottomTextWidth(String text) {
        return getIndexBgWidth(text);
    }

    /** a cross-hair value label: text on a box mHighLightIndexRectHight tall, its top-left at (x, y) */
    protected void drawTextWidthBg(Canvas c, String text, float x, float y, IBarLineScatterCandleBubbleDataSet set) {
        if (text == null || Float.isNaN(y)) return;
        float width = getIndexBgWidth(text);
        float top = Math.max(mViewPortHandler.contentTop(),
                Math.min(y, mViewPortHandler.contentBottom() - mHighLightIndexRectHight));
        mIndexBgPaint.setColor(set.getHighLightLabelBgColor());
        c.drawRect(new RectF(x, top, x + width, top + mHighLightIndexRectHight), mIndexBgPaint);
        mIndexTextPaint.setColor(set.getHighLightLabelColor());
        float textHeight = Utils.calcTextHeight(mIndexTextPaint, text);
        c.drawText(text, x + mIndexPadding, top + (mHighLightIndexRectHight + textHeight) / 2f, mIndexTextPaint);
    }

    /** the time label under the content: a box from y down to the bottom of the chart */
    protected void drawBottomTextWidthBg(Canvas c, String text, float x, float y, IBarLineScatterCandleBubbleDataSet set) {
        if (text == null) return;
        float width = getBottomTextWidth(text);
        float bottom = Math.max(y + mHighLightIndexRectHight, mViewPortHandler.getChartHeight());
        mIndexBgPaint.setColor(set.getHighLightLabelBgColor());
        c.drawRect(new RectF(x, y, x + width, bottom), mIndexBgPaint);
        mIndexTextPaint.setColor(set.getHighLightLabelColor());
        float textHeight = Utils.calcTextHeight(mIndexTextPaint, text);
        c.drawText(text, x + mIndexPadding, y + (bottom - y + textHeight) / 2f, mIndexTextPaint);
    }

    /** draws the highest and lowest value labels, with a short leader line when asked */
    public class HighLowValuePainter {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float lineLength = Utils.convertDpToPixel(12f);

        HighLowValuePainter() {
            paint.setTextSize(Utils.convertDpToPixel(10f));
        }

        public void setColor(int color) {
            paint.setColor(color);
        }

        /** the high label above (x, y) with a leader line, to the left when toLeft */
        public void drawHigh(Canvas c, String text, float x, float y, boolean toLeft) {
            drawWithLine(c, text, x, y, toLeft, -Utils.calcTextHeight(paint, text) / 2f);
        }

        public void drawHigh(Canvas c, String text, float x, float y) {
            c.drawText(text, x, y - 2f, paint);
        }

        /** the low label below (x, y), not below the content, with a leader line, to the left when toLeft */
        public void drawLow(Canvas c, String text, float x, float y, boolean toLeft) {
            drawWithLine(c, text, x, y, toLeft, Utils.calcTextHeight(paint, text) / 2f);
        }

        public void drawLow(Canvas c, String text, float x, float y) {
            c.drawText(text, x, y + Utils.calcTextHeight(paint, text) + 2f, paint);
        }

        private void drawWithLine(Canvas c, String text, float x, float y, boolean toLeft, float textShift) {
            float end = toLeft ? x - lineLength : x + lineLength;
            c.drawLine(x, y, end, y, paint);
            paint.setTextAlign(toLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float baseline = textShift < 0 ? y - 2f
                    : Math.min(y + Utils.calcTextHeight(paint, text) + 2f, mViewPortHandler.contentBottom() - 2f);
            c.drawText(text, toLeft ? end - 2f : end + 2f, baseline, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
