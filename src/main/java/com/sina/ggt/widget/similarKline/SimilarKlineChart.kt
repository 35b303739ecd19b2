/*
 * Draws a candlestick chart of K-line data that marks a section of similar trading days. setData
 * stores the section and sets the transformer's visible count. It then builds date labels for the
 * section's begin and end days and for the last entry, and hands the data to the base chart. The
 * labels go into a SimilarKlineXAxis, and SimilarKlineXAxisRenderer reads them to shade the
 * section and place the date text. Axis and legend styling is applied once, from init.
 */
package com.sina.ggt.widget.similarKline

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.nortevio.stock.chart.format.DecimalValueFormatter
import com.nortevio.stock.chart.theme.ThemeColors
import com.github.mikephil.charting.charts.CandleStickChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.simk.SimKline
import com.sina.ggt.httpprovider.data.simk.SimSection
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class SimilarKlineChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CandleStickChart(context, attrs, defStyleAttr) {

    private var simSection: SimSection? = null
    private var leftAxisValueFormatter: DecimalValueFormatter? = null

    override fun init() {
        super.init()
        // The axis is replaced before initChartView runs, so the styling below applies to the
        // SimilarKlineXAxis instance that the renderer reads its labels from.
        mXAxis = SimilarKlineXAxis()
        mXAxisRenderer = SimilarKlineXAxisRenderer(
            mViewPortHandler,
            mXAxis as SimilarKlineXAxis,
            mLeftAxisTransformer
        )
        setDrawMarkers(false)
        initChartView()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    fun setData(data: CandleData, simSection: SimSection) {
        // Empty data returns early and leaves the previous data and section in place.
        if (data.dataSetCount == 0) {
            return
        }
        // The section is stored before updateAxis, because getXValueLabels reads it and returns no
        // labels while it is null.
        this.simSection = simSection
        val leftAxisTransformer = mLeftAxisTransformer
        leftAxisTransformer.setVisibleCount(getPerScreenNumber(data))
        updateAxis(data)
        // Axis limits and labels are set first, so the base chart's min/max calculation for the
        // new data uses them.
        super.setData(data)
        postInvalidate()
    }

    private fun getPerScreenNumber(data: CandleData): Int {
        val dataSet = data.getDataSetByIndex(0) as ICandleDataSet
        val count = dataSet.entryCount
        // The count is at least 50 slots. A short series of 30 candles fills 30/50 of the width,
        // while 120 candles get 120 slots.
        return Math.max(50, count)
    }

    private fun updateAxis(data: CandleData) {

        val xAxis = xAxis
        val similarKlineXAxis = xAxis as SimilarKlineXAxis
        // When the axis or its labels are disabled, xLabels keeps its previous list.
        if (similarKlineXAxis.isEnabled && similarKlineXAxis.isDrawLabelsEnabled) {
            similarKlineXAxis.xLabels = getXValueLabels(data)
        }

        val leftAxis = axisLeft
        // Data with no entries leaves yMin at Float.MAX_VALUE and yMax at its negative. These map
        // to -1 and 1.
        var min = if (data.yMin == java.lang.Float.MAX_VALUE) {
            -1f
        } else {
            data.yMin
        }
        var max = if (data.yMax == -1 * java.lang.Float.MAX_VALUE) {
            1f
        } else {
            data.yMax
        }
        // A flat series would give a zero-height range, so 1 is added on each side: min = max = 10
        // gives an axis from 9 to 11. Otherwise the base chart computes the range.
        if (Math.abs(min - max) < 0.01) {
            leftAxis.setAxisMinimum(min - 1)
            leftAxis.setAxisMaximum(max + 1)
        } else {
            leftAxis.resetAxisMinimum()
            leftAxis.resetAxisMaximum()
        }

        leftAxisValueFormatter?.setDecimalPlaces(2)
    }

    fun getXValueLabels(data: CandleData): List<SimilarKlineXAxis.SimilarLabel> {
        val result = ArrayList<SimilarKlineXAxis.SimilarLabel>()
        if (data.dataSets.isEmpty()) {
            return result
        }

        val dataSet = data.dataSets[0] as CandleDataSet
        val values = dataSet.values ?: return result
        if (simSection == null) {
            return result
        }

        // xValue always equals i, which is the entry's x index on the chart.
        var xValue = 0
        for (i in values.indices) {
            val entry: Entry = values[i]
            val kline = entry.data as SimKline
            // When the begin and end days are the same, only one label is added. With 60 entries
            // and a section spanning indexes 0 to 39, labels land at 0 and 39, and the block below
            // adds 59.
            if (kline.tradingDay == simSection!!.beginTradingDay || kline.tradingDay == simSection!!.endTradingDay) {
                val time = getTradeDay(kline).toString("yyyy-MM-dd")
                result.add(SimilarKlineXAxis.SimilarLabel(time, xValue))
            }
            xValue++
        }

        //补上最后一条 (only after a begin or end label, so a section missing from the data gets no labels)
        val lastIndex = values.size - 1
        // This is skipped when the last label is already on the final entry, so no index gets two
        // labels.
        if (result.isNotEmpty() && lastIndex != result[result.size - 1].xIndex) {
            val entry: Entry = values[lastIndex]
            val kline = entry.data as SimKline
            val time = getTradeDay(kline).toString("yyyy-MM-dd")
            result.add(SimilarKlineXAxis.SimilarLabel(time, lastIndex))
        }

        return result
    }

    private fun initChartView() {
        val themeColor = ThemeColors.ColorPalette.kline

        val xAxis = xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setYOffset(0f)
        // Together with the -0.5 minimum, this leaves half a candle slot at each end, so the
        // candles at index 0 and at the last index are not cut off.
        xAxis.setSpaceMax(0.5f)
        xAxis.setAxisMinimum(-0.5f)
        xAxis.setLabelCount(2, true)
        xAxis.setDrawGridLines(true)
        xAxis.setDrawAxisLine(false)
        xAxis.setGridLineWidth(1f)
        xAxis.setGridColor(resources.getColor(R.color.color_red))
        xAxis.setAxisLineWidth(1f)
        xAxis.setTextSize(11f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setTextColor(themeColor.xAxisTextColor)
        // Each entry is formatted by its SimKline trading day as yyyy-MM-dd, the same format the
        // section labels use.
        xAxis.setEntryFormatter(object : com.github.mikephil.charting.formatter.EntryFormatter() {
            override fun getFormattedValue(
                entry: Entry,
                axisBase: com.github.mikephil.charting.components.AxisBase?
            ): String {
                val kline = entry.data as SimKline
                return if (kline == null) "" else getTradeDay(kline).toString("yyyy-MM-dd")
            }
        })

        val leftAxis = axisLeft
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        leftAxis.setTextColor(themeColor.yAxisTextColor)
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setLabelCount(2, true)
        leftAxis.setTextSize(10f)
        leftAxis.setXOffset(0f)
        // Zero top and bottom space puts the two forced labels at the data's exact high and low.
        leftAxis.setSpaceTop(0.toFloat())
        leftAxis.setSpaceBottom(0.toFloat())
        leftAxis.setLabelsInsideContent(true)
        if (leftAxisValueFormatter == null) {
            leftAxisValueFormatter = DecimalValueFormatter(2)
        }

        leftAxis.setValueFormatter(leftAxisValueFormatter)
        leftAxis.setLabelFilterEnabled(false)

        val rightAxis = axisRight
        rightAxis.setEnabled(false)

        val legend = legend
        legend.setEnabled(false)
    }


    /**
     * tradingDay holds a yyyyMMdd number; its decimal string is parsed with that pattern.
     */
    private fun getTradeDay(kline: SimKline): DateTime {
        return DateTime.parse(
            kline.tradingDay.toString(),
            DateTimeFormat.forPattern("yyyyMMdd")
        )
    }


}
