/*
 * Fills this Rect with the paint's bounds for the whole text, and null text leaves the Rect
 * unchanged.
 */
@file:JvmName("RectUtils")

package com.sina.ggt.ktx.graphics

import android.graphics.Rect
import android.text.TextPaint

fun Rect.regionForText(text: String?, paint: TextPaint) {
    if (text == null) {
        return
    }
    paint.getTextBounds(text, 0, text.length, this)
}
