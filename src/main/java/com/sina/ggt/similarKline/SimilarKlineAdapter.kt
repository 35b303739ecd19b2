/*
 * Binds a list of similar-K-line results for a RecyclerView, with two item types: chart items and
 * footer items. Each type is registered with its layout in init, and convert fills only chart
 * items: it sets the title, the security name and a percentage similarity, and hands the klines
 * and simSection to the chart. Footer items get their layout and no bound data. A tap on a chart
 * is passed to onChartClickListener with the item at the holder's position at the moment of the
 * tap.
 */
package com.sina.ggt.similarKline

import android.content.Context
import android.view.View
import android.widget.TextView
import com.nortevio.support.core.utils.NumberUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.R
import com.sina.ggt.similarKline.data.SimViewData
import com.sina.ggt.widget.similarKline.SimilarKlineChart

class SimilarKlineAdapter(val context: Context) : BaseMultiItemQuickAdapter<MultiItemEntity, SimilarKlineAdapter.SimViewHolder>(null) {

    companion object {
        val ITEM_TYPE_SIM_KLINE = 0
        var ITEM_TYPE_SIM_FOOTER = 1
            private set
    }

    init {
        addItemType(ITEM_TYPE_SIM_KLINE, R.layout.item_sim_kline_chart)
        addItemType(ITEM_TYPE_SIM_FOOTER, R.layout.item_sim_kline_footer)
    }

    override fun convert(holder: SimViewHolder, item: MultiItemEntity) {
        if (item.getItemType() == ITEM_TYPE_SIM_KLINE) {
            val simViewData = item as SimViewData
            holder.title?.setText(simViewData.title)
            holder.quoteName?.setText(simViewData.securityName)
            // similarity ratio shown as a percentage with two decimals
            val formatSim = NumberUtils.format(NumberUtils.multiply(simViewData.simRatio.toDouble(), 100.0), 2) + "%"
            holder.similarity?.setText(context.resources.getString(R.string.similarity, formatSim))
            holder.klineChart?.let {
                initChartView(it)
                it.setData(newCandleData(simViewData.klines), simViewData.simSection)
            }

            // The listener is set again on every bind. The position is read when the tap happens,
            // not at bind time, so a recycled or moved holder reports the item it shows now. The
            // is-check lets only SimViewData reach the callback.
            holder.klineChart?.setOnClickListener {
                val position = holder.adapterPosition
                val itemData = getItem(position)
                if (itemData is SimViewData) {
                    onChartClickListener?.onChartClicked(itemData)
                }
            }
        }
    }

    /**
     * Null by default, in which case chart taps do nothing.
     */
    var onChartClickListener: OnChartClickListener? = null

    interface OnChartClickListener {
        fun onChartClicked(data: SimViewData)
    }

    class SimViewHolder(itemView: View?) : BaseViewHolder(itemView) {
        val title: TextView? = itemView?.findViewById(R.id.sim_title)
        val quoteName: TextView? = itemView?.findViewById(R.id.sim_quote_name)
        val similarity: TextView? = itemView?.findViewById(R.id.tv_similarity)
        val klineChart: SimilarKlineChart? = itemView?.findViewById(R.id.sim_kline_chart)
    }
}
