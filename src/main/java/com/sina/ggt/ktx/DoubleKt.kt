/*
 * Formats a Double with two, three or four fraction digits, and any digits value other than 2 or 3
 * falls back to four.
 */
@file:JvmName("DoubleKt")

package com.sina.ggt.ktx

import java.text.DecimalFormat

/**
 * Optional # places drop trailing zeros, so 1.5 with digits 2 gives "1.5".
 */
fun Double.toDecimalString(digits: Int): String {
    return when (digits) {
        2 -> {
            DecimalFormat("#.##").format(this)
        }
        3 -> {
            DecimalFormat("#.###").format(this)
        }
        else -> {
            DecimalFormat("#.####").format(this)
        }
    }
}


/**
 * 0 places always print, so 1.5 with digits 2 gives "1.50".
 */
fun Double.toDecimalStringZero(digits: Int): String {
    return when (digits) {
        2 -> {
            DecimalFormat("0.00").format(this)
        }
        3 -> {
            DecimalFormat("0.000").format(this)
        }
        else -> {
            DecimalFormat("0.0000").format(this)
        }
    }
}
