/*
 * Draws a score as a ring: a background ring bitmap, with a foreground ring bitmap shown only
 * inside a pie wedge whose angle is in proportion to the score out of 100. setScoreValue sets the
 * target angle and starts drawing. onDraw draws the background, then calls drawScoreCirlcleCache,
 * which masks the foreground into a cached bitmap, and draws that cache. While animing is set,
 * onDraw adds 12 degrees per frame and redraws every 15 ms until the sweep reaches totalAngle.
 */
package com.sina.ggt.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.ggt.R
import com.sina.ggt.skin.SkinManager

@NBSInstrumented
class ScoreCircleView : View {
    var score = 0
    var animing = false
    var totalAngle = 0f
    var sweepAngle: Float = 0f
    lateinit var scoreCircle: Bitmap
    lateinit var belowCircle: Bitmap
    lateinit var paint: Paint
    lateinit var clipPaint: Paint
    var scoreCircleCache: Bitmap? = null
    var startAngle = 60.0f

    constructor(context: Context) : super(context) {
        preDraw()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        preDraw()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        preDraw()
    }


    fun setScoreValue(sco: Int, anim: Boolean = true) {
        score = sco
        // For example, a score of 75 gives 270 degrees and 100 gives a full circle.
        totalAngle = score / 100.0f * 360
        sweepAngle = 0f
        animing = anim
        if (!animing) {
            sweepAngle = totalAngle
        }
        // Each frame the wedge is painted over the cached bitmap without clearing it, so the cache
        // is dropped here to keep a smaller new score from showing the old, wider wedge.
        scoreCircleCache = null
        postInvalidateOnAnimation()
    }

    fun isDrakTheme(): Boolean {
        return SkinManager.getInstance().currentSkin != null && SkinManager.getInstance().currentSkin.name == "dark"
    }

    fun preDraw() {
        // The skin is checked only here, at construction, so this view keeps its background after
        // a later theme change.
        belowCircle = NBSBitmapFactoryInstrumentation.decodeResource(resources, if (isDrakTheme()) R.mipmap.circle_score_below_dark else R.mipmap.circle_score_below)
        scoreCircle = NBSBitmapFactoryInstrumentation.decodeResource(resources, R.mipmap.circle_score)
        paint = Paint()
        clipPaint = Paint()
        // SRC_IN keeps scoreCircle pixels only where the cache already holds the painted wedge.
        clipPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (width == 0 || height == 0) {
            return
        }
        canvas!!.drawBitmap(belowCircle, ((width - belowCircle.width) / 2.0f), ((height - belowCircle.height) / 2.0f), paint)
        drawScoreCirlcleCache()
        canvas.drawBitmap(scoreCircleCache, ((width - scoreCircle.width) / 2.0f), ((height - scoreCircle.height) / 2.0f), paint)
        if (animing) {
            // With totalAngle 270, the sweep reaches 264 after 22 frames; the 23rd frame gives
            // 276, which is clamped to 270, and animing ends.
            sweepAngle += 12.0f
            if (sweepAngle >= totalAngle) {
                sweepAngle = totalAngle
                animing = false
            }
            postInvalidateDelayed(15)
        }
    }

    private fun drawScoreCirlcleCache() {
        if (scoreCircleCache == null) {
            scoreCircleCache = Bitmap.createBitmap(scoreCircle.width, scoreCircle.height, Bitmap.Config.ARGB_8888)
        }
        val path = Path()
        val arc = RectF(0.0f, 0.0f, scoreCircle.width.toFloat(), scoreCircle.height.toFloat())
        // The wedge starts at 60 degrees, measured clockwise from the 3 o'clock position, and
        // spans sweepAngle; the line to the center and close() turn the arc into a filled pie
        // slice.
        path.addArc(arc, startAngle, sweepAngle)
        path.lineTo(scoreCircle.width / 2.toFloat(), scoreCircle.height / 2.toFloat())
        path.close()
        val canvas1 = Canvas(scoreCircleCache)
        canvas1.drawPath(path, paint)
        canvas1.drawBitmap(scoreCircle, 0.0f, 0.0f, clipPaint)
    }

}
