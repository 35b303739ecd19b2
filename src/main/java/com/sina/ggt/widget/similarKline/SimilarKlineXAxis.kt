/*
 * Holds section date labels and their chart x indexes for the renderer.
 */
package com.sina.ggt.widget.similarKline

import com.github.mikephil.charting.components.XAxis

class SimilarKlineXAxis : XAxis() {

    data class SimilarLabel(val label: String, val xIndex: Int)

    var xLabels: List<SimilarLabel> = ArrayList()

}
