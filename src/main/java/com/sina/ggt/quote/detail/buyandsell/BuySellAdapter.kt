/*
 * Shows price levels as mmpLevel rows, each filled from data by position. refresh replaces data
 * and redraws the list; rows past the end of data still render, showing only their rank number.
 * Price text and colour depend on digiatlCount and preClosePrice, which the caller sets before the
 * list is redrawn.
 */
package com.sina.ggt.quote.detail.buyandsell

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.lorneza.StockTextFormat
import com.lorneza.data.Mmp
import com.sina.ggt.R
import com.sina.ggt.skin.IThemeResource

/**
 * 盘口五档Adapter
 */
class BuySellAdapter(
        var themeResource: IThemeResource
) : RecyclerView.Adapter<BuySellAdapter.BuySellViewHolder>() {

    var data: MutableList<Mmp.Data> = mutableListOf()
    /**
     * The row count is this value, not data.size; a change shows up only after a later notify,
     * such as the one in refresh.
     */
    var mmpLevel = 5

    var preClosePrice = 0.0
    var digiatlCount = 3

    class BuySellViewHolder(parent: View?) : RecyclerView.ViewHolder(parent) {
        var sortTag: TextView? = parent?.findViewById(R.id.tv_tag)
        var price: TextView? = parent?.findViewById(R.id.tv_price)
        var volume: TextView? = parent?.findViewById(R.id.tv_volume)
        var sortTagContainer: FrameLayout? = parent?.findViewById(R.id.tv_tag_container)
    }

    override fun onBindViewHolder(holder: BuySellViewHolder?, position: Int) {
        val item = getItem(position)

        // With a single level the rank column is hidden.
        holder?.sortTagContainer?.visibility = if (mmpLevel == 1) View.GONE else View.VISIBLE
        holder?.volume?.setTextColor(themeResource.getThemeColor(R.color.ggt_buy_sell_volume_color));

        // E.g. with mmpLevel 5 and three entries, positions 3 and 4 show ranks "4" and "5" with
        // empty price and volume.
        if (item != null) {
            holder?.sortTag?.text = (position + 1).toString()
            holder?.price?.text = StockTextFormat.formatPrice(item.price, false,digiatlCount)
            // The colour comes from comparing the level price with preClosePrice and is then
            // resolved through the theme.
            holder?.price?.setTextColor(themeResource.getThemeColor(StockTextFormat.getPriceColor(holder?.itemView?.context, item.price.toFloat(), preClosePrice.toFloat())));
            holder?.volume?.text = StockTextFormat.formatVolume(item.volume)
        } else {
            holder?.sortTag?.text = (position + 1).toString()
            holder?.price?.text = ""
            holder?.volume?.text = ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, p1: Int): BuySellViewHolder {
        return BuySellViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_buy_sell, parent, false))
    }

    override fun getItemCount(): Int {
        return mmpLevel
    }


    private fun getItem(position: Int): Mmp.Data? {
        if (position in 0..(data.size - 1)) {
            return data[position]
        }
        return null
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the contents are copied into the
     * existing list and every row is rebound.
     */
    fun refresh(data: List<Mmp.Data>?) {
        data?.let {
            this.data.clear()
            this.data.addAll(data)
            this.notifyDataSetChanged()
        }
    }
}
