/*
 * Draws the x axis for SimilarKlineChart from the labels in SimilarKlineXAxis rather than from
 * axis entries. For grid lines, it shades the similar section up to the end label's candle with a
 * translucent fill and an outline. It also outlines the area to the right of the section with a
 * dashed border. Labels are drawn at their entries' pixel positions, with the first label and a
 * trailing last label shifted inward. Each drawing step resets the shared grid paint before using
 * it.
 */
package com.sina.ggt.widget.similarKline

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class SimilarKlineXAxisRenderer(
        viewPortHandler: ViewPortHandler,
        private val simXAxis: SimilarKlineXAxis,
        trans: Transformer
) : XAxisRenderer(viewPortHandler, simXAxis, trans) {


    override fun renderGridLines(c: Canvas) {
        if (mXAxis.isDrawGridLinesEnabled && mXAxis.isEnabled) {
            // The border is drawn first; drawSimilarDashLine then sets its own color, alpha and
            // style on the same paint.
            drawBorderLine(c)
            drawSimilarDashLine(c)
        }
    }

    private fun drawBorderLine(canvas: Canvas) {
        val xLabels = simXAxis.xLabels
        if (xLabels.isEmpty()) {
            return
        }
        val antiX = getSimilarKlineEndX(xLabels)

        mGridPaint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
        mGridPaint.color = Color.parseColor("#ffcccccc")
        mGridPaint.strokeWidth = mXAxis.gridLineWidth
        mGridPaint.style = Paint.Style.STROKE

        val linePath = Path()
        // This is an open path over the top, right and bottom edges. The left side is covered by
        // the section outline drawn next at antiX.
        linePath.moveTo(antiX, mViewPortHandler.contentTop())
        linePath.lineTo(mViewPortHandler.contentRight(), mViewPortHandler.contentTop())
        linePath.lineTo(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom())
        linePath.lineTo(antiX, mViewPortHandler.contentBottom())
        canvas.drawPath(linePath, mGridPaint)
    }

    private fun drawSimilarDashLine(canvas: Canvas) {
        val xLabels = simXAxis.xLabels
        if (xLabels.isEmpty()) {
            return
        }
        val antiX = getSimilarKlineEndX(xLabels)

        mGridPaint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
        mGridPaint.color = mXAxis.gridColor
        // Alpha is set after color, because assigning color also replaces alpha; 25 gives a faint
        // fill.
        mGridPaint.alpha = 25
        mGridPaint.style = Paint.Style.FILL

        val linePath = Path()
        linePath.moveTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom())
        linePath.lineTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop())
        linePath.lineTo(antiX, mViewPortHandler.contentTop())
        linePath.lineTo(antiX, mViewPortHandler.contentBottom())
        linePath.lineTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom())
        linePath.close()
        canvas.drawPath(linePath, mGridPaint)

        // The same path is stroked at full alpha to outline the filled region.
        mGridPaint.color = mXAxis.gridColor
        mGridPaint.alpha = 255
        mGridPaint.strokeWidth = mXAxis.gridLineWidth
        mGridPaint.style = Paint.Style.STROKE
        canvas.drawPath(linePath, mGridPaint)
    }

    private fun getSimilarKlineEndX(xLabels: List<SimilarKlineXAxis.SimilarLabel>): Float {
        // The second label, the section end, is used plus one to reach the right edge of its
        // candle slot. For example, end index 39 with 60 visible slots on 600 px of content
        // starting at 0 gives 40/60 × 600 = 400 px.
        val xIndex = xLabels[1].xIndex.toFloat() + 1
        return mViewPortHandler.contentLeft() + xIndex / mTrans.getVisibleCount() * mViewPortHandler.contentWidth()
    }

    override fun drawLabels(c: Canvas?, pos: Float, anchor: MPPointF?) {

        val labelRotationAngleDegrees = mXAxis.labelRotationAngle

        val position = FloatArray(2)
        position[0] = 0f
        position[1] = 0f

        val xLabels = simXAxis.xLabels
        if (xLabels.isEmpty()) {
            return
        }

        // Text is centered vertically in the bottom offset: an offsetBottom of 30 and a text size
        // of 11 put it 9.5 px below pos.
        val labelHeight = mViewPortHandler.offsetBottom()
        val textY = pos + (labelHeight - mAxisLabelPaint.textSize) / 2
        val maxValue = xLabels[xLabels.size - 1]
        val dataWidth = dataWidth
        // One width serves all labels because they share the yyyy-MM-dd format; the 10 adds
        // padding.
        val labelWidth = Utils.calcTextWidth(mAxisLabelPaint, maxValue.label) + 10


        var index: Int
        for (i in xLabels.indices) {
            val xLabel = xLabels[i]
            index = 0

            // Only the x value is converted; y stays 0.
            position[index] = xLabel.xIndex.toFloat()


            mTrans.pointValuesToPixel(position)

            if (mViewPortHandler.isInBoundsX(position[index])) {
                var textX = position[index]
                // The first label moves right, and a third, trailing label moves left, keeping the
                // text inside the content. With only two labels, the end label (i == 1) stays
                // centered on its candle.
                if (i == 0) {
                    textX = position[index] - dataWidth / 2 + labelWidth / 2
                } else if (i == xLabels.size - 1 && i != 1) {
                    textX = position[index] + dataWidth / 2 - labelWidth / 2
                }

                drawLabel(c, xLabel.label, textX, textY, anchor, labelRotationAngleDegrees)
            }
        }
    }

    public override fun renderAxisLine(c: Canvas?) {
        super.renderAxisLine(c)
    }


}
