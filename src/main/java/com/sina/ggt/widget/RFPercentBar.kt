/*
 * Draws a horizontal bar split into three filled shapes for the values passed to setValues,
 * coloured for rise, flat and fall. Each shape's width is its share of the total scaled to the
 * view width, and neighbours are separated by slanted gaps sized from the view height. setValues
 * stores the values and their sum, then requests a redraw.
 */
package com.sina.ggt.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.sina.ggt.R

class RFPercentBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var total = 0
    private val values = IntArray(3)

    //颜色 0涨、1平、2跌
    private var colors: IntArray
    private var paint: Paint
    private var barPath: Path

    init {
        colors = IntArray(3) {
            when (it) {
                0 -> resources.getColor(R.color.raise_bar)
                1 -> resources.getColor(R.color.even_bar)
                else -> resources.getColor(R.color.down_bar)
            }
        }
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        barPath = Path()
        paint.style = Paint.Style.FILL_AND_STROKE
    }

    /**
     * 设置0左、1中、2右三种数据
     */
    fun setValues(value0: Int, value1: Int, value2: Int) {
        values[0] = value0
        values[1] = value1
        values[2] = value2
        // If all three values are 0, total is 0 and onDraw draws nothing.
        total = values.sum()
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (width == 0 || height == 0 || total == 0) {
            return
        }
        // The gap equals the height, so each slanted edge moves one height sideways from top to
        // bottom. With width 300, height 10 and values 1, 1, 1, the left shape ends at 100 on top
        // and 90 below, the middle spans 110 to 210 on top, and the right starts at 220 and runs
        // to 300.
        val blankWidth = height.toFloat()
        val w = width.toFloat()
        //画第一个值
        barPath.reset()
        barPath.moveTo(0f, 0f)
        //第一个结束点
        var left = 1f * values[0] / total * w
        //第一个下部结束点
        var left1 = left - blankWidth
        barPath.lineTo(left, 0f)
        barPath.lineTo(left1, blankWidth)
        barPath.lineTo(0f, blankWidth)
        barPath.close()
        paint.color = (colors[0])
        canvas!!.drawPath(barPath, paint)
        //画中间
        //中间的开始点
        left = left + blankWidth
        //中间的下部开始点
        left1 = left1 + blankWidth
        //中间结束点
        var left2: Float = 1f * values[1] / total * w + left
        //中间下部结束点
        val left3 = left2 - blankWidth
        paint.color = (colors[1])
        barPath.reset()
        barPath.moveTo(left, 0f)
        barPath.lineTo(left2, 0f)
        barPath.lineTo(left3, blankWidth)
        barPath.lineTo(left1, blankWidth)
        barPath.close()
        canvas.drawPath(barPath, paint)
        //画右边
        left = left2 + blankWidth
        left1 = left3 + blankWidth
        // The right shape always ends at the full width, so it takes whatever is left after the
        // two gaps rather than its own share.
        left2 = w
        barPath.reset()
        barPath.moveTo(left, 0f)
        barPath.lineTo(left2, 0f)
        barPath.lineTo(left2, blankWidth)
        barPath.lineTo(left1, blankWidth)
        barPath.close()
        paint.color = colors[2]
        canvas.drawPath(barPath, paint)
    }
}
