/*
 * Draws candlestick series, or OHLC bars, for a K-line chart and overlays buy/sell marks taken
 * from each quote's attached QuoteData. On each frame drawData reads the marker switches from the
 * chart's adapter and lets drawDataSet paint every visible candle. While doing so, drawDataSet
 * stores each candle's pixel coordinates in its QuoteData and marks the entries where the bs value
 * changes. drawBsGroups then splits the visible entries at those marks and shades a triangle over
 * each run. The shared scratch arrays candleBarPoints and barRect hold only the current candle's
 * pixels, so the arrow and triangle helpers must run right after they are filled.
 */
package com.nortevio.stock.chart.candle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.view.adapter.CombinedChartDataProvider;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class KlineCandleStickRenderer extends com.github.mikephil.charting.renderer.CandleStickChartRenderer {

    /**
     * Runs of visible entries, split at buy/sell marks; rebuilt on every frame that shows markers
     * and consumed by drawBsGroup.
     */
    private ArrayList<ArrayList<CandleEntry>> bsGroups;
    /**
     * Run being filled by drawBsGroups; a marked entry closes one run and also opens the next.
     */
    private ArrayList<CandleEntry> currentBSGroup;
    private Paint bsPaint = new Paint(); //画b买卖点时背景颜色
    /**
     * Fill for the triangles drawn by drawBsArrow; its color is set per entry from kpBs.
     */
    private Paint bs_Arrow_Paint = new Paint();
    /**
     * Quote of the previous entry seen by drawBsMarker in this frame; drawData clears it so change
     * detection restarts at the first visible entry.
     */
    private QuoteData lastBsQuote;


    /**
     * Both switches are refreshed from the chart adapter in drawData and otherwise keep their last
     * value, false at first.
     */
    private boolean showBsMarkers;
    private boolean showBsTriangles;

    /**
     * Two wick segments, first in value space and then in pixels: [x, high, x, upper body edge, x,
     * low, x, lower body edge]; indices 1 and 5 become the high and low pixel rows that the marker
     * helpers read.
     */
    private float[] candleBarPoints = new float[4 * 2];
    /**
     * Candle body as [left x, close y, right x, open y], converted to pixels in drawDataSet.
     */
    private float[] barRect = new float[4];
    /**
     * Vertical high-to-low line, used only when candle bodies are hidden.
     */
    private float[] highLowLinePoints = new float[2 * 2];
    /**
     * 开盘点的坐标
     */
    private float[] openTickPoints = new float[4];
    /**
     * 收盘点的坐标
     */
    private float[] closeTickPoints = new float[4];

    /**
     * Transformer and y animation phase of the data set being drawn, cached at the start of
     * drawDataSet.
     */
    private com.github.mikephil.charting.utils.Transformer transformer;
    private float animPhase;

    public KlineCandleStickRenderer(com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider chart,
                                    com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Nothing to allocate: every point array used here is a field created with the renderer.
     */
    @Override
    public void initBuffers() {

    }


    @Override
    public void drawData(Canvas c) {
        CandleData candleData = mChart.getCandleData();

        // Cleared before the early return, so drawBsMarker never compares against a quote from an
        // earlier frame.
        lastBsQuote = null;

        if (candleData == null) {
            return;
        }
        // The switches come from the adapter only when the chart is a KlineChartView whose adapter
        // is a CombinedChartDataProvider; otherwise the previous values stay.
        if (mChart instanceof KlineChartView && ((KlineChartView) mChart).getAdapter() instanceof CombinedChartDataProvider) {
            showBsMarkers = ((CombinedChartDataProvider) ((KlineChartView) mChart).getAdapter()).isShowBsMarkers();
            showBsTriangles = ((CombinedChartDataProvider) ((KlineChartView) mChart).getAdapter()).isShowBsTriangles();
        }
        // Candles must be drawn first, because drawDataSet writes each quote's xochl pixel
        // coordinates and bsType, which drawBsGroups reads below.
        for (com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set : candleData.getDataSets()) {
            if (set.isVisible())
                drawDataSet(c, set);
        }

        if (showBsMarkers) {
            // Fresh lists on each frame, so runs from the previous frame are not drawn again.
            bsGroups = new ArrayList<>();
            currentBSGroup = new ArrayList<>();
            for (com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set : candleData.getDataSets()) {
                drawBsGroups(c, set);
            }
        }
    }

    private void drawBsArrow(Canvas c, QuoteData quoteData) {
        // kpBs of -1 means no arrow; 1 gives an upward triangle below the candle, and any other
        // value gives a downward one above it.
        if (quoteData.kpBs == -1) {
            return;
        }
        boolean isUpTriangle = quoteData.kpBs == 1;
        this.bs_Arrow_Paint.setColor(isUpTriangle ? Color.parseColor("#ff7733") : Color.parseColor("#4c97ff"));

        // Reads barRect and candleBarPoints, so it is only valid right after drawDataSet has
        // filled them for the same entry.
        float bodyWidth = barRect[2] - barRect[0];
        // Triangle size scales with the body: a 10 px wide body gives a height of 12.5 px and a
        // base 12.5 px wide.
        float height = bodyWidth * 1.2f + 0.5f;
        float yPointTriangle = isUpTriangle ? candleBarPoints[5] : candleBarPoints[1];
        // Screen y grows downward, so adding height puts the base below an apex at the low, and
        // subtracting puts it above an apex at the high.
        float yPointArrow = isUpTriangle ? yPointTriangle + height : yPointTriangle - height;
        float xCandle = barRect[2] + barRect[0];
        // Horizontal center of the body in pixels, plus half a pixel.
        xCandle = (xCandle / 2) + 0.5f;
        Path path = new Path();
        path.moveTo(xCandle, yPointTriangle);
        path.lineTo(xCandle - height / 2, yPointArrow);
        path.lineTo(xCandle + height / 2, yPointArrow);
        path.close();
        c.drawPath(path, bs_Arrow_Paint);
    }

    /**
     * Splits the entries from mXBounds.min to mXBounds.range + mXBounds.min into runs. A run closes before
     * every entry whose bsType is not Normal (except index 0) and at the last index. Entries that
     * are null are skipped.
     */
    private void drawBsGroups(Canvas c, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set) {
        for (int i = mXBounds.min; i <= mXBounds.range + mXBounds.min; i++) {
            mXBounds.set(mChart, set);
            CandleEntry e = set.getEntryForIndex(i);
            if (e == null) continue;
            QuoteData quote = (QuoteData) e.getData();
            currentBSGroup.add(e);
            // Example with entries 0 to 5, a Buy at 2 and a Sell at 4: the runs are [0,1,2],
            // [2,3,4] and [4,5].
            if (i == mXBounds.range + mXBounds.min) {
                bsGroups.add(currentBSGroup);
                currentBSGroup = new ArrayList<>();
            } else if (i != 0 && (!(quote.bsType == QuoteData.BsType.Normal))) {
                bsGroups.add(currentBSGroup);
                currentBSGroup = new ArrayList<>();
                currentBSGroup.add(e);
            }
        }
        // The paint style is set once for all runs; each run sets its own color in drawBsGroup.
        bsPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bsPaint.setStrokeWidth(3f);
        for (int i = 0; i < bsGroups.size(); i++) {
            drawBsGroup(bsGroups.get(i), c);
        }
    }

    private void drawBsGroup(ArrayList<CandleEntry> group, Canvas c) {
        // A run needs at least two entries to form a triangle, so single-entry runs, such as one
        // made by a marked first visible entry, are skipped.
        if (group != null && group.size() > 1) {
            QuoteData start = (QuoteData) group.get(0).getData();
            QuoteData end = (QuoteData) group.get(group.size() - 1).getData();

            float[] p1 = new float[2];
            float[] p2 = new float[2];
            float[] p3 = new float[2];
            // xochl holds [x, open y, close y, high y, low y] in pixels, so both ends of the run
            // are anchored at their close prices.
            p1[0] = start.xochl[0];
            p1[1] = start.xochl[2];
            p3[0] = end.xochl[0];
            p3[1] = end.xochl[2];
            // A run that starts at a Buy peaks at its highest high; any other start, including an
            // unmarked first entry, dips to its lowest low.
            if (start.bsType == QuoteData.BsType.Buy) {
                QuoteData middle = (QuoteData) highestEntry(group).getData();
                p2[0] = middle.xochl[0];
                p2[1] = middle.xochl[3];
                bsPaint.setColor(Color.parseColor("#7fff8080"));
            } else {
                QuoteData middle = (QuoteData) lowestEntry(group).getData();
                p2[0] = middle.xochl[0];
                p2[1] = middle.xochl[4];
                bsPaint.setColor(Color.parseColor("#7f4c97ff"));
            }
            Path bsPath = new Path();
            bsPath.moveTo(p1[0], p1[1]);
            bsPath.lineTo(p2[0], p2[1]);
            bsPath.lineTo(p3[0], p3[1]);
            bsPath.close();
            c.drawPath(bsPath, bsPaint);
        }
    }

    /**
     * Returns the first entry with the minimum low, so ties keep the earlier entry; the group must
     * not be empty.
     */
    private CandleEntry lowestEntry(ArrayList<CandleEntry> group) {
        CandleEntry currentLowest = group.get(0);
        for (int i = 1; i < group.size(); i++) {
            if (group.get(i).getLow() < currentLowest.getLow())
                currentLowest = group.get(i);
        }
        return currentLowest;
    }

    /**
     * Returns the first entry with the maximum high, since only a strictly greater high replaces
     * the current one.
     */
    private CandleEntry highestEntry(ArrayList<CandleEntry> group) {
        CandleEntry currentHighest = group.get(0);
        for (CandleEntry entry : group) {
            currentHighest = entry.getHigh() > currentHighest.getHigh() ? entry : currentHighest;
        }
        return currentHighest;
    }

    /**
     * Draws one data set's visible entries as candles, or as OHLC bars when showCandleBar is
     * false. Every y value is scaled by animPhase before transformer.pointValuesToPixel, so bars grow while an
     * animation runs.
     */
    @Override
    protected void drawDataSet(Canvas c, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet) {
        this.transformer = mChart.getTransformer(dataSet.getAxisDependency());
        animPhase = mAnimator.getPhaseY();
        float barSpace = dataSet.getBarSpace();
        boolean showCandleBar = dataSet.getShowCandleBar();
        // Sets mXBounds.min and range to the visible entry indices that the loop walks.
        mXBounds.set(mChart, dataSet);
        float shadowWidth = dataSet.getShadowWidth();
        mRenderPaint.setStrokeWidth(shadowWidth);
        // An entry gets a label only when its high or low equals these data set extremes exactly.
        float highMax = dataSet.getYMax();
        float lowMin = dataSet.getYMin();
        // Flags that keep the high and low labels to one each per call, even when several entries
        // share the extreme.
        boolean drawHigh = false, drawLow = false;
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            /**
             * get the entry
             */
            CandleEntry e = dataSet.getEntryForIndex(j);
            if (e == null) continue;
            QuoteData quoteData = (QuoteData) e.getData();
            final float xValue = e.getX();
            final float open = e.getOpen();
            final float close = e.getClose();
            final float high = e.getHigh();
            final float low = e.getLow();
            if (showCandleBar) {
                /**
                 * calculate the shadow
                 */
                candleBarPoints[0] = xValue;
                candleBarPoints[2] = xValue;
                candleBarPoints[4] = xValue;
                candleBarPoints[6] = xValue;
                // The wicks run from the high to the upper body edge and from the low to the lower
                // edge; open is the upper edge for a falling candle and close is the upper edge
                // for a rising one.
                if (open > close) {
                    candleBarPoints[1] = high * animPhase;
                    candleBarPoints[3] = open * animPhase;
                    candleBarPoints[5] = low * animPhase;
                    candleBarPoints[7] = close * animPhase;
                } else if (open < close) {
                    candleBarPoints[1] = high * animPhase;
                    candleBarPoints[3] = close * animPhase;
                    candleBarPoints[5] = low * animPhase;
                    candleBarPoints[7] = open * animPhase;
                } else {
                    candleBarPoints[1] = high * animPhase;
                    candleBarPoints[3] = open * animPhase;
                    candleBarPoints[5] = low * animPhase;
                    // Flat candle: the lower segment also ends at open, so both wicks meet at the
                    // same level.
                    candleBarPoints[7] = candleBarPoints[3];
                }
                // Converts in place; from here on candleBarPoints holds pixels.
                transformer.pointValuesToPixel(candleBarPoints);

                // 1122867 (0x112233) marks "no color": fall back to the data set color
                if (dataSet.getShadowColorSameAsCandle()) {
                    if (open > close)
                        mRenderPaint.setColor(dataSet.getDecreasingColor() == 1122867 ?
                                dataSet.getColor(j) : dataSet.getDecreasingColor());
                    else if (open < close)
                        mRenderPaint.setColor(dataSet.getIncreasingColor() == 1122867 ?
                                dataSet.getColor(j) : dataSet.getIncreasingColor());
                    else
                        mRenderPaint.setColor(dataSet.getNeutralColor() == 1122867 ?
                                dataSet.getColor(j) : dataSet.getNeutralColor());
                } else {
                    mRenderPaint.setColor(dataSet.getShadowColor() == 1122867 ?
                            dataSet.getColor(j) : dataSet.getShadowColor());
                }
                // Wicks are stroked; the body's paint style is set separately below.
                mRenderPaint.setStyle(Paint.Style.STROKE);
                c.drawLines(candleBarPoints, mRenderPaint);

                /**
                 * calculate the body
                 */
                barRect[0] = xValue - 0.5f + barSpace;
                barRect[1] = close * animPhase;
                // The body is 1 - 2 * barSpace x units wide around xValue, for example 0.8 for a
                // barSpace of 0.1.
                barRect[2] = xValue + 0.5f - barSpace;
                barRect[3] = open * animPhase;
                transformer.pointValuesToPixel(barRect);
                //保存屏幕坐标，供买卖点区域绘制使用
                quoteData.xochl = new float[]{candleBarPoints[0], barRect[3], barRect[1], candleBarPoints[1], candleBarPoints[5]};
                //绘制蜡烛图的实体
                if (open > close) {
                    // Falling candle: open is the higher price, so barRect[3] is the smaller
                    // screen y and is passed as the top.
                    if (dataSet.getDecreasingColor() == 1122867) {
                        mRenderPaint.setColor(dataSet.getColor(j));
                    } else {
                        mRenderPaint.setColor(dataSet.getDecreasingColor());
                    }
                    mRenderPaint.setStyle(dataSet.getDecreasingPaintStyle());
                    if (dataSet.getDecreasingPaintStyle() == Paint.Style.FILL) {
                        c.drawRect(barRect[0], barRect[3], barRect[2], barRect[1], mRenderPaint);
                    } else {
                        // Bodies that are not filled are inset by the shadow width on each side,
                        // so the outline stays inside the body width.
                        c.drawRect(barRect[0] + shadowWidth, barRect[3],
                                barRect[2] - shadowWidth, barRect[1], mRenderPaint);
                    }
                } else if (open < close) {
                    if (dataSet.getIncreasingColor() == 1122867) {
                        mRenderPaint.setColor(dataSet.getColor(j));
                    } else {
                        mRenderPaint.setColor(dataSet.getIncreasingColor());
                    }
                    mRenderPaint.setStyle(dataSet.getIncreasingPaintStyle());
                    if (dataSet.getIncreasingPaintStyle() == Paint.Style.FILL) {
                        // Rising candle: close is the higher price, so barRect[1] is the top.
                        c.drawRect(barRect[0], barRect[1], barRect[2], barRect[3], mRenderPaint);
                    } else {
                        c.drawRect(barRect[0] + shadowWidth, barRect[1],
                                barRect[2] - shadowWidth, barRect[3], mRenderPaint);
                    }
                } else {
                    if (dataSet.getNeutralColor() == 1122867) {
                        mRenderPaint.setColor(dataSet.getColor(j));
                    } else {
                        mRenderPaint.setColor(dataSet.getNeutralColor());
                    }
                    // Flat candle: the open and close pixel rows match, so the body becomes a
                    // horizontal line across its width.
                    c.drawLine(barRect[0], barRect[1], barRect[2], barRect[3], mRenderPaint);
                }
                // bsType goes back to Normal each frame before drawBsMarker recomputes it, so the
                // marks follow the current visible range instead of piling up.
                if (showBsMarkers) {
                    ((QuoteData) e.getData()).bsType = QuoteData.BsType.Normal; // 恢复默认值
                    drawBsMarker(e, j, dataSet, c);
                }

                // Runs after the body is computed, because drawBsArrow reads this entry's barRect
                // and candleBarPoints.
                if (showBsTriangles) {
                    drawBsArrow(c, (QuoteData) e.getData());
                }

                /**
                 * 绘制最高点和最低点
                 */
                if (dataSet.isDrawHighAndLowValue()) {
                    // When one entry holds both extremes, only the high label is drawn because of
                    // the else-if.
                    if (e.getHigh() == highMax) {
                        if (drawHigh) continue;
                        String text;
                        if (dataSet.getHighAndLowDecimal() >= 0) {
                            // Builds a BigDecimal from the float's text and rounds half-up, so
                            // 12.345 at 2 decimals gives 12.35; a negative decimal count shows the
                            // raw float text.
                            text = new BigDecimal(String.valueOf(highMax)).setScale(dataSet.getHighAndLowDecimal(), BigDecimal.ROUND_HALF_UP).toString();
                        } else {
                            text = String.valueOf(highMax);
                        }
                        mHighLowPainter.setColor(dataSet.getHighAndLowColor());
                        // With a pointer line the label anchors at the body center and the high
                        // pixel row; without one it anchors at the body's left edge.
                        if (dataSet.isDrawHighAndLowLine()) {
                            mHighLowPainter.drawHigh(c, text, (barRect[0] + barRect[2]) / 2,
                                    candleBarPoints[1], isOnRightHalf(e));
                        } else {
                            mHighLowPainter.drawHigh(c, text, barRect[0], candleBarPoints[1]);
                        }
                        drawHigh = true;
                    } else if (e.getLow() == lowMin) {
                        if (drawLow) continue;
                        String text;
                        if (dataSet.getHighAndLowDecimal() >= 0) {
                            text = new BigDecimal(String.valueOf(lowMin)).setScale(dataSet.getHighAndLowDecimal(), BigDecimal.ROUND_HALF_UP).toString();
                        } else {
                            text = String.valueOf(lowMin);
                        }
                        mHighLowPainter.setColor(dataSet.getHighAndLowColor());
                        if (dataSet.isDrawHighAndLowLine()) {
                            mHighLowPainter.drawLow(c, text, (barRect[0] + barRect[2]) / 2,
                                    candleBarPoints[5], isOnRightHalf(e));
                        } else {
                            mHighLowPainter.drawLow(c, text, barRect[0], candleBarPoints[5]);
                        }
                        drawLow = true;
                    }
                }
            } else {
                /** 不显示蜡烛实体时画OHLC线 **/
                highLowLinePoints[0] = xValue;
                highLowLinePoints[1] = high * animPhase;
                highLowLinePoints[2] = xValue;
                highLowLinePoints[3] = low * animPhase;

                // The open tick runs from the left body edge to the center and the close tick from
                // the center to the right edge, using the same widths as a candle body.
                openTickPoints[0] = xValue - 0.5f + barSpace;
                openTickPoints[1] = open * animPhase;
                openTickPoints[2] = xValue;
                openTickPoints[3] = open * animPhase;

                closeTickPoints[0] = xValue + 0.5f - barSpace;
                closeTickPoints[1] = close * animPhase;
                closeTickPoints[2] = xValue;
                closeTickPoints[3] = close * animPhase;

                // Each array is converted separately and drawn as its own line in the candle's
                // direction color.
                transformer.pointValuesToPixel(highLowLinePoints);
                transformer.pointValuesToPixel(openTickPoints);
                transformer.pointValuesToPixel(closeTickPoints);

                int color;
                if (open > close) {
                    color = dataSet.getDecreasingColor() == 1122867 ? dataSet.getColor(j) : dataSet.getDecreasingColor();
                } else if (open < close) {
                    color = dataSet.getIncreasingColor() == 1122867 ? dataSet.getColor(j) : dataSet.getIncreasingColor();
                } else {
                    color = dataSet.getNeutralColor() == 1122867 ? dataSet.getColor(j) : dataSet.getNeutralColor();
                }
                mRenderPaint.setColor(color);

                c.drawLine(
                        highLowLinePoints[0],
                        highLowLinePoints[1],
                        highLowLinePoints[2],
                        highLowLinePoints[3],
                        mRenderPaint);

                c.drawLine(
                        openTickPoints[0],
                        openTickPoints[1],
                        openTickPoints[2],
                        openTickPoints[3],
                        mRenderPaint);

                c.drawLine(
                        closeTickPoints[0],
                        closeTickPoints[1],
                        closeTickPoints[2],
                        closeTickPoints[3],
                        mRenderPaint);
            }
        }
    }


    /**
     * Sets bsType to Buy when bs equals "1" and to Sell otherwise, for the first visible entry
     * when it has a bs, and for each later entry whose bs differs from the previous entry's, both
     * being non-null. Then it draws the mark. With bs values "1","1","0","0","1" the marks are
     * Buy, none, Sell, none, Buy.
     */
    private void drawBsMarker(CandleEntry e, int index, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet, Canvas c) {
        QuoteData p = (QuoteData) e.getData();

        if (lastBsQuote == null) {
            if (p.bs != null)
                p.bsType = p.bs.equals("1") ? QuoteData.BsType.Buy : QuoteData.BsType.Sell;
        } else {
            if (lastBsQuote.bs != null && p.bs != null && !p.bs.equals(lastBsQuote.bs))
                p.bsType = p.bs.equals("1") ? QuoteData.BsType.Buy : QuoteData.BsType.Sell;
        }

        // Updated even when bs is null, so the entry after a null bs is not marked.
        lastBsQuote = p;
        drawBsTriangle(p, c, index);
    }

    private void drawBsTriangle(QuoteData p, Canvas c, int index) {
        // An entry at index 0 gets no triangle, even when it is marked.
        if (index == 0 || p.bsType == QuoteData.BsType.Normal) return;
        Log.d("KlineCandleStickRender", "drawBstriangle");
        float yPointTriangle = 0;
        float yPointArrow = 0;
        float bodyWidth = barRect[2] - barRect[0];
        float height = bodyWidth * 1.2f + 0.5f;
        // The apex sits 1 dp from the wick end: a Buy triangle lies below the low and points up,
        // and a Sell triangle lies above the high and points down.
        float margin = Utils.convertDpToPixel(1f);
        if (p.bsType == QuoteData.BsType.Buy) {
            yPointTriangle = candleBarPoints[5] + margin;
            // Vertical size is 5/9 of height plus a margin: a 10 px body gives 12.5 * 5/9, about
            // 6.9 px.
            yPointArrow = yPointTriangle + (height * 5 / 9) + margin;
            bsTrianglePaint.setColor(Color.parseColor("#ff8080"));
        } else if (p.bsType == QuoteData.BsType.Sell) {
            yPointTriangle = candleBarPoints[1] - margin;
            yPointArrow = yPointTriangle - (height * 5 / 9) - margin;
            bsTrianglePaint.setColor(Color.parseColor("#4c97ff"));
        }
        float xCandle = barRect[2] + barRect[0];
        xCandle = (xCandle / 2) + 0.5f;
        Path path = new Path();
        path.moveTo(xCandle, yPointTriangle);
        path.lineTo(xCandle - height / 2, yPointArrow);
        path.lineTo(xCandle + height / 2, yPointArrow);
        path.close();
        c.drawPath(path, bsTrianglePaint);
    }


    /**
     * Fill for drawBsTriangle; its color is set for each mark.
     */
    private Paint bsTrianglePaint = new Paint();

    @Override
    public void drawValues(Canvas c) {

        // Values are drawn only when the chart allows it; each data set that passes gets its own
        // text style, transformer and visible range.
        if (isDrawingValuesAllowed(mChart)) {

            List<com.github.mikephil.charting.interfaces.datasets.ICandleDataSet> dataSets = mChart.getCandleData().getDataSets();

            for (int dataSetIndex = 0; dataSetIndex < dataSets.size(); dataSetIndex++) {

                com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet = dataSets.get(dataSetIndex);

                if (!shouldDrawValues(dataSet))
                    continue;

                // apply the text-styling defined by the DataSet
                applyValueTextStyle(dataSet);

                com.github.mikephil.charting.utils.Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

                mXBounds.set(mChart, dataSet);

                // The returned points are already scaled by both animation phases and cover
                // entries mXBounds.min to mXBounds.max.
                float[] positions = trans.generateTransformedValuesCandle(
                        dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(),
                        mXBounds.min, mXBounds.max);

                // Labels sit 5 dp above the returned point.
                float yOffset = Utils.convertDpToPixel(5.f);

                com.github.mikephil.charting.utils.MPPointF iconsOffset =
                        com.github.mikephil.charting.utils.MPPointF.getInstance(dataSet.getIconsOffset());
                // The icon offset is stored in dp and is converted on a pooled point that is
                // recycled after the loop.
                iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

                // positions holds x, y pairs. Pair j/2 maps back to entry j/2 + mXBounds.min.
                for (int j = 0; j < positions.length; j += 2) {

                    float x = positions[j];
                    float y = positions[j + 1];

                    // Points come in ascending x, so the first one past the right edge ends this
                    // set; points left of the edge or outside vertically are skipped.
                    if (!mViewPortHandler.isInBoundsRight(x))
                        break;

                    if (!mViewPortHandler.isInBoundsLeft(x))
                        continue;

                    if (!mViewPortHandler.isInBoundsY(y))
                        continue;

                    CandleEntry entry = dataSet.getEntryForIndex(j / 2 + mXBounds.min);

                    if (dataSet.isDrawValuesEnabled()) {
                        // The value shown is the entry's high, and its text color is looked up by
                        // the pair index j / 2.
                        drawValue(c,
                                dataSet.getValueFormatter(),
                                entry.getHigh(),
                                entry,
                                dataSetIndex,
                                x,
                                y - yOffset,
                                dataSet.getValueTextColor(j / 2));
                    }
                    if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                        Drawable icon = entry.getIcon();
                        Utils.drawImage(c,
                                icon,
                                (int) (x + iconsOffset.x),
                                (int) (y + iconsOffset.y),
                                icon.getIntrinsicWidth(),
                                icon.getIntrinsicHeight());
                    }
                }
                com.github.mikephil.charting.utils.MPPointF.recycleInstance(iconsOffset);
            }
        }

    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, com.github.mikephil.charting.highlight.Highlight[] indices) {
        CandleData candleData = mChart.getCandleData();
        // Each highlight draws crosshair lines, a price label at the left edge, another at the
        // right edge when the right-axis formatter returns text, and a time label along the
        // bottom.
        for (com.github.mikephil.charting.highlight.Highlight high : indices) {

            com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set = candleData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            CandleEntry e = set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBoundsX(e, set))
                continue;

            float lowValue = e.getLow() * mAnimator.getPhaseY();
            float highValue = e.getHigh() * mAnimator.getPhaseY();
            com.github.mikephil.charting.utils.MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY());

            // x follows the entry unless the set asks to follow the touch; a touch outside the
            // content rect gives NaN.
            float xPixel = (float) pix.x;
            if (set.isXHighlightFollowMotionEvent()) {
                xPixel = high.isTouchXInside(mChart.getContentRect()) ? high.getTouchX() - high.getOffsetX() : Float.NaN;
            }
            float yPixel = (float) pix.y;
            // Records the draw point before the y switch, so the stored y is the entry's pixel row
            // even when the drawn line follows the touch.
            high.setDraw(xPixel, yPixel);
            if (set.isYHighlightFollowMotionEvent()) {
                yPixel = high.isTouchYInside(mChart.getContentRect()) ? high.getTouchY() - high.getOffsetY() : Float.NaN;
            }
            drawHighlightLines(c, xPixel, yPixel, set);
            float[] pts = new float[2];
            pts[0] = xPixel;
            pts[1] = yPixel;
            // The crosshair y is converted back to a value with the left-axis transformer, and
            // both axes' transformers format that same value.
            mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pixelsToValue(pts);
            String lIndex = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getFormattedYValue(pts[1]);
            // The label box is centered on the crosshair: its top is yPixel minus half of
            // mHighLightIndexRectHight.
            drawTextWidthBg(c, lIndex, mViewPortHandler.offsetLeft(), yPixel - mHighLightIndexRectHight / 2f, set);
            String rIndex = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT).getFormattedYValue(pts[1]);
            if (!TextUtils.isEmpty(rIndex)) {
                // The right label ends at contentRight because its background width is subtracted
                // from it.
                drawTextWidthBg(c, rIndex, mViewPortHandler.contentRight() - getIndexBgWidth(rIndex), yPixel - mHighLightIndexRectHight / 2f, set);
            }
            String timeIndex = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getFormattedXValue(e);

            if (!TextUtils.isEmpty(timeIndex)) {
                float bottomTextWidth = getBottomTextWidth(timeIndex);
                // Centers the time label on the crosshair but clamps it inside the chart: with
                // text width 60 and chart width 400, xPixel 10 gives 0 and xPixel 390 gives 340.
                float drawTextX = Math.min(Math.max(xPixel - bottomTextWidth / 2f, 0f), mViewPortHandler.getChartWidth() - bottomTextWidth);
                drawBottomTextWidthBg(c, timeIndex, drawTextX, mViewPortHandler.contentBottom(), set);
            }


        }
    }
}
