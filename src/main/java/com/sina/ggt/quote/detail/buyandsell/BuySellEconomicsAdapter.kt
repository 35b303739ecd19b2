/*
 * Shows a broker queue as mmpEconomicsLevel cells, filled by position from brokerDatas; refresh
 * replaces the list and redraws everything. isGrid switches each cell between two forms: a compact
 * one, an eighth of the screen wide, showing only the right-aligned id, and a wide one, half the
 * screen wide, showing both name and id. screenWidth is read in onCreateViewHolder and used by
 * onBindViewHolder for these widths, so it relies on RecyclerView creating a holder before binding
 * it. Cell backgrounds come from the theme: by position band in grid mode, and by the item's isBuy
 * flag otherwise.
 */
package com.sina.ggt.quote.detail.buyandsell

import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.nortevio.support.core.utils.ScreenUtils as ScreenUtil
import com.lorneza.data.Broker
import com.sina.ggt.R
import com.sina.ggt.skin.IThemeResource

/**
 * 经纪商队列
 */
class BuySellEconomicsAdapter(
        var themeResource: IThemeResource
) : RecyclerView.Adapter<BuySellEconomicsAdapter.BuySellEconomicsViewHolder>() {
    var brokerDatas: MutableList<Broker.Data> = mutableListOf()
    var mmpEconomicsLevel = 5
    var isGrid = false
    /**
     * The pixel width recorded on each holder creation; it stays zero until the first one.
     */
    var screenWidth = 0

    class BuySellEconomicsViewHolder(parent: View?) : RecyclerView.ViewHolder(parent) {
        val tvName: TextView? = parent?.findViewById(R.id.tv_name)
        val tvId: TextView? = parent?.findViewById(R.id.tv_id)
    }

    override fun getItemCount(): Int {
        // The cell count is fixed by this value; positions past the end of brokerDatas show
        // placeholders.
        return mmpEconomicsLevel
    }

    override fun onCreateViewHolder(parent: ViewGroup?, p1: Int): BuySellEconomicsViewHolder {
        screenWidth = ScreenUtil.getScreenWidth(parent?.context);
        return BuySellEconomicsViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_buy_sell_economics, parent, false))
    }

    override fun onBindViewHolder(holder: BuySellEconomicsViewHolder?, position: Int) {
        val item = getItem(position)
        if (item != null) {
            item.rowID?.let {
                // replace removes every "s", not only the leading one, so "s1234" becomes "1234".
                if (item.rowID.startsWith("s")) {
                    holder?.tvId?.text = item.rowID.replace("s", "")
                } else {
                    holder?.tvId?.text = item.rowID
                }
            } ?: kotlin.run {
                holder?.tvId?.text = item.rowID
            }

            holder?.tvName?.text = item.rowName.trim()

            holder?.tvName?.setTextColor(themeResource.getThemeColor(R.color.ggt_buy_sell_economics_color))
            holder?.tvId?.setTextColor(themeResource.getThemeColor(R.color.ggt_buy_sell_economics_color))

            if (isGrid){
                val layoutParams = holder?.itemView?.layoutParams as RecyclerView.LayoutParams
                // A 1080 px screen gives (1080.1/8).toInt() = 135 px per cell, eight cells per
                // row.
                layoutParams.width = ((screenWidth+0.1f)/8).toInt()
                holder?.itemView?.layoutParams = layoutParams
                holder?.tvName?.visibility = View.GONE
                holder?.tvId?.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                val relationParams = holder?.tvId?.layoutParams as RelativeLayout.LayoutParams
                relationParams.setMargins(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, holder.itemView.context.resources.displayMetrics).toInt(),0,0,0)
                holder.tvId?.layoutParams = relationParams
                //买1到买10
                if ( 0 <= position && 9 >= position ){
                    holder.itemView?.setBackgroundColor(themeResource.getThemeColor(R.color.ggt_broker_layout_bg_buy_grid))
                    //卖1到卖10
                }else if ( 10 <= position && 19 >= position ) {
                    holder.itemView?.setBackgroundColor(themeResource.getThemeColor(R.color.ggt_broker_layout_bg_sell))
                    //买盘11到20
                }else if ( 20 <= position && 29 >= position ) {
                    holder.itemView?.setBackgroundColor(themeResource.getThemeColor(R.color.ggt_broker_layout_bg_buy_grid))
                    //卖盘11到20
                }else if ( 30 <= position && 39 >= position ) {
                    holder.itemView?.setBackgroundColor(themeResource.getThemeColor(R.color.ggt_broker_layout_bg_sell))
                }
            }else{
                val layoutParams = holder?.itemView?.layoutParams as RecyclerView.LayoutParams
                // This is the same rule at half width: a 1080 px screen gives 540 px, two cells
                // per row.
                layoutParams.width = ((screenWidth+0.1f)/2).toInt()
                holder?.itemView?.layoutParams = layoutParams
                holder?.tvName?.visibility = View.VISIBLE
                holder?.tvId?.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                val relationParams = holder?.tvId?.layoutParams as RelativeLayout.LayoutParams
                // Both branches set gravity, margin and name visibility explicitly, because a
                // holder bound in one mode may later be rebound in the other.
                relationParams.setMargins(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, holder.itemView.context.resources.displayMetrics).toInt(),0,0,0)
                holder.tvId?.layoutParams = relationParams
                holder?.itemView?.setBackgroundColor(themeResource.getThemeColor(if (item.isBuy) R.color.ggt_broker_layout_bg_buy else R.color.ggt_broker_layout_bg_sell))
            }
        } else {
            // Only the texts are reset here; width, margins and background stay as the holder's
            // previous binding left them.
            holder?.tvId?.text = "--"
            holder?.tvName?.text = "--"
        }
    }

    private fun getItem(position: Int): Broker.Data? {
        if (position in 0..(brokerDatas.size - 1)) {
            return brokerDatas[position]
        }
        return null
    }

    /**
     * Null input is ignored; otherwise the list is replaced and all cells are rebound.
     */
    fun refresh(data: List<Broker.Data>?) {
        data?.let {
            this.brokerDatas.clear()
            this.brokerDatas.addAll(data)
            this.notifyDataSetChanged()
        }
    }
}
