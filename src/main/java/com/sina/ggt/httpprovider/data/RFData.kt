/*
 * Carries RizeCount, FallCount and FlatCount counts, each paired with a Double percentage, as a
 * Parcelable value.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every property defaults to zero, so RFData() with no arguments builds an all-zero instance.
 */
@Parcelize
data class RFData(
        var RizeCount: Int = 0,
        var FallCount: Int = 0,
        var FlatCount: Int = 0,
        var RisePercent: Double = 0.toDouble(),
        var FallPercent: Double = 0.toDouble(),
        var FlatPercent: Double = 0.toDouble()
) : Parcelable
