/*
 * Draws a sort indicator: an up triangle stacked over a down triangle, centred in the view, with
 * the one matching status filled in the selected colour and the other in the default colour.
 * Callers change status through updateStatus, toggleStatus or reset, and each of these requests a
 * redraw. onDraw builds both paths lazily from the current size, and onSizeChanged drops them so
 * they are rebuilt.
 */
package com.sina.ggt.widget.ahsort

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.scwang.smartrefresh.layout.util.DensityUtil
import com.sina.ggt.R

class SortArrowView : View {

    /**
     * Holds one of the companion constants; any other value draws both arrows in the default
     * colour.
     */
    var status = STATUS_DEF

    var paint = Paint()
    var defColor = 0
    var selectedColor = 0
    var arrowHeight = 0
    var arrowWidth = 0
    var dividerHeight = 0
    var totalHeight = 0

    var pathUp: Path? = null
    var pathDown: Path? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.flags = Paint.ANTI_ALIAS_FLAG

        defColor = resources.getColor(R.color.sort_arrow_color_def)
        selectedColor = resources.getColor(R.color.sort_arrow_color_selected)

        arrowHeight = DensityUtil.dp2px(4f)
        arrowWidth = DensityUtil.dp2px(8f)
        dividerHeight = DensityUtil.dp2px(2f)

        // Height of both arrows plus the gap between them, used to centre the pair vertically; at
        // 3 px per dp this is 12 + 12 + 6 = 30 px.
        totalHeight = arrowHeight * 2 + dividerHeight
    }

    fun updateStatus(status: Int) {
        this.status = status

        postInvalidate()
    }

    /**
     * Cycles the sort: the default state goes to down first, then down and up alternate. An
     * unrecognised status is left as it is, and the new status is returned.
     */
    fun toggleStatus(): Int {
        when (this.status) {
            STATUS_DEF -> status = STATUS_DOWN
            STATUS_UP -> status = STATUS_DOWN
            STATUS_DOWN -> status = STATUS_UP
            else -> {
            }
        }

        postInvalidate()

        return this.status
    }

    fun reset() {
        status = STATUS_DEF

        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        pathUp = null
        pathDown = null
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (width == 0 || height == 0) {
            return
        }

        // Built on the first draw after each size change, then reused on later draws.
        if (pathUp == null) {
            pathUp = Path()
            pathUp?.let {
                // In a 100 px tall view with a 30 px pair, the up apex sits at y = 35 and its base
                // at 47; the down arrow mirrors this, with its base at 53 and its apex at 65.
                val top = (height / 2 - totalHeight / 2) * 1f

                it.moveTo(width / 2f, top)

                it.lineTo(width / 2f + arrowWidth / 2, top + arrowHeight)
                it.lineTo(width / 2f - arrowWidth / 2, top + arrowHeight)

                it.close()
            }
        }

        paint.color = if (status == STATUS_UP) {
            selectedColor
        } else {
            defColor
        }
        canvas?.drawPath(pathUp, paint)

        if (pathDown == null) {
            pathDown = Path()
            pathDown?.let {
                val top = (height / 2 + totalHeight / 2) * 1f

                it.moveTo(width / 2f, top)

                it.lineTo(width / 2f + arrowWidth / 2, top - arrowHeight)
                it.lineTo(width / 2f - arrowWidth / 2, top - arrowHeight)

                it.close()
            }
        }

        paint.color = if (status == STATUS_DOWN) {
            selectedColor
        } else {
            defColor
        }
        canvas?.drawPath(pathDown, paint)
    }

    companion object {

        const val STATUS_DEF = 0
        const val STATUS_UP = 1
        const val STATUS_DOWN = 2
    }
}
