/*
 * Draws text on a canvas only when the text has non-whitespace content and a paint is given, and
 * otherwise does nothing.
 */
@file:JvmName("CanvasUtils")

package com.sina.ggt.ktx.graphics

import android.graphics.Canvas
import android.graphics.Paint

fun Canvas.safeDrawText(text: String?,
                        x: Float, y: Float,
                        paint: Paint?) {
    if (text.isNullOrBlank()) {
        return
    }
    if (paint == null) {
        return
    }
    this.drawText(text, x, y, paint)
}
