/*
 * Converts dp to pixels using the display metrics, so 10dp at density 2.0 gives 20px.
 */
@file:JvmName("ContextUtils")

package com.sina.ggt.ktx.content

import android.content.Context
import android.util.TypedValue

fun Context.dpToPx(dp: Float): Float{
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,this.resources.displayMetrics)
}
