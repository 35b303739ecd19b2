/*
 * Helpers that set up a SimilarKlineChart as a candlestick view with fixed margins and no zoom
 * gestures, and turn a list of SimKline bars into CandleData for it. initChartView only configures
 * the chart. newCandleData maps each bar to a CandleEntry at its list index and wraps them all in
 * one styled CandleDataSet.
 */
package com.sina.ggt.similarKline

import com.nortevio.stock.chart.theme.ThemeColors
import com.nortevio.support.core.utils.DensityUtil
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.sina.ggt.httpprovider.data.simk.SimKline
import com.sina.ggt.widget.similarKline.SimilarKlineChart

fun initChartView(simChart: SimilarKlineChart) {
    val context = simChart.context
    // dip2px turns 16 and 1 into pixel values for this context. This gives a 1-unit margin on the
    // left, top and right and a larger 16-unit margin below the candles.
    val bottomOffset = DensityUtil.dip2px(simChart.context, 16).toFloat()
    val offset = DensityUtil.dip2px(context, 1).toFloat()
    simChart.xAxis.gridLineWidth = 1f
    simChart.setViewPortOffsets(offset, offset, offset, bottomOffset)
    // The same margins go to both the chart and its viewport handler, so both use identical
    // offsets.
    simChart.viewPortHandler.restrainViewPort(offset, offset, offset, bottomOffset)
    simChart.setMaxVisibleValueCount(0) // never draw value labels
    // Double-tap zoom, pinch, both axis scalings and automatic highlighting are all turned off, so
    // the built-in gestures do not move or mark the chart.
    simChart.isDoubleTapToZoomEnabled = false
    simChart.description = null
    simChart.isScaleYEnabled = false
    simChart.isScaleXEnabled = false
    simChart.setPinchZoom(false)
    simChart.setDrawGridBackground(false)
    simChart.setLogEnabled(false)
    simChart.setAutoPerformHighlight(false)
    simChart.setCustomScaleEnable(true)
}

/**
 * Each bar's x value is its position in datas, so the first bar sits at x = 0 and the fifth at x =
 * 4. An empty list yields CandleData holding one empty data set.
 */
fun newCandleData(datas: List<SimKline>): CandleData {
    val candleEntries = ArrayList<CandleEntry>()
    for (i in 0 until datas.size) {
        val kLineEntry = buildCandleEntry(i, datas[i])
        candleEntries.add(kLineEntry)
    }
    val candleDataSet = buildCandleDataSetFromEntries(candleEntries)
    return CandleData(candleDataSet)
}

private fun buildCandleEntry(index: Int, kLineEntry: SimKline): CandleEntry {
    val high = kLineEntry.high
    val low = kLineEntry.low
    val open = kLineEntry.open
    val close = kLineEntry.close
    // High and low become the shadow ends. The SimKline is kept as the entry's data object, so the
    // source bar can be read back from the entry.
    return CandleEntry(index.toFloat(), high, low, open, close, kLineEntry)
}

private fun buildCandleDataSetFromEntries(candleEntries: List<CandleEntry>): CandleDataSet {
    // Candle colours come from the theme palette. Rising and falling candles are both filled, and
    // each shadow takes its candle's colour.
    val colors = ThemeColors.ColorPalette.candleColors
    val candleDataSet = CandleDataSet(candleEntries, "CandleData")
    // Entries are plotted against the left Y axis.
    candleDataSet.axisDependency = YAxis.AxisDependency.LEFT
    candleDataSet.setShadowColorSameAsCandle(true)
    candleDataSet.setDrawIcons(false)
    candleDataSet.shadowWidth = 1f
    candleDataSet.decreasingColor = colors.decreasingColor
    candleDataSet.decreasingPaintStyle = android.graphics.Paint.Style.FILL
    candleDataSet.increasingColor = colors.increasingColor
    candleDataSet.increasingPaintStyle = android.graphics.Paint.Style.FILL
    candleDataSet.neutralColor = colors.neutralColor
    candleDataSet.setDrawHighAndLowValue(false)
    candleDataSet.barSpace = 0.15f //柱子的间隔空间
    return candleDataSet
}
