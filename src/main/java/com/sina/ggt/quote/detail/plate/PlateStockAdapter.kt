/*
 * Lists stocks in a RecyclerView, one row each with a market label, name, symbol, last price and
 * change rate. refreshData swaps in a whole new list and redraws every row. Row taps pass the
 * stock to an optional listener. Each view holder looks its views up by id on every bind, and
 * themeResource maps the change-color value to a theme color.
 */
package com.sina.ggt.quote.detail.plate

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.R
import com.sina.ggt.skin.IThemeResource
import com.sina.ggt.utils.StockUtils
import kotlinx.android.extensions.LayoutContainer

class PlateStockAdapter(private val themeResource: IThemeResource) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced whole by refreshData, which keeps the given list reference; position lookups go
     * through getItem.
     */
    var stocks: List<Stock> = emptyList()
    /**
     * Receives the tapped row's stock; while null, taps do nothing.
     */
    var listener:((Stock)->Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return PlateStockViewHolder(parent?.context,
                LayoutInflater.from(parent?.context).inflate(R.layout.plate_stock_rv_item, parent, false),themeResource)
    }

    override fun getItemCount(): Int {
        return stocks.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is PlateStockViewHolder -> {

                // The click handler keeps the position from bind time, and getItem re-reads the
                // list on each click. If the list has shrunk from 5 rows to 3, a tap on old
                // position 4 gets null and no callback runs.
                holder.itemView.setOnClickListener {
                    getItem(position)?.let {
                        listener?.invoke(it)
                    }
                }

                // Together the three bind calls set every view in the row, so a recycled holder
                // keeps nothing from its earlier stock.
                getItem(position)?.let {
                    holder.bindTagImg(it)
                    holder.bindText(it)
                    holder.bindTvChange(it)
                }

            }

        }
    }

    /**
     * Bounds-checked lookup. For a 3-item list, indices 0 to 2 return stocks, while -1 or 3 return
     * null instead of throwing.
     */
    fun getItem(index: Int): Stock? {
        if (index < 0 || index >= stocks.size) {
            return null
        }

        return stocks[index]
    }

    /**
     * A null list is ignored and the current rows stay. A non-null list replaces them, and
     * notifyDataSetChanged redraws every row.
     */
    fun refreshData(stocks: List<Stock>?) {

        if (stocks != null) {

            this.stocks = stocks

            notifyDataSetChanged()
        }
    }

    /**
     * Looks up its views with findViewById on each bind instead of caching them.
     */
    class PlateStockViewHolder : RecyclerView.ViewHolder, LayoutContainer {

        private val themeResource: IThemeResource
        /**
         * Set to the item view in the constructor so LayoutContainer has a root view.
         */
        override var containerView: View? = null

        constructor(context: Context?, itemView: View?, themeResource: IThemeResource) : super(itemView) {
            containerView = itemView
            this.themeResource=themeResource
        }

        /**
         * US and HK are checked before the SH and SZ helpers, so the first match wins. When
         * nothing matches, the image is cleared, so a recycled row shows no label.
         */
        fun bindTagImg(stock: Stock?) {

            val drawableId: Int

            when {
                stock?.isUsExchange() == true -> {
                    drawableId = R.mipmap.ggt_item_label_us
                }
                stock?.isHkExchange() == true -> {
                    drawableId = R.mipmap.ggt_item_label_hk
                }

                StockUtils.isShMarket(stock) -> {
                    drawableId = R.mipmap.ggt_item_label_sh
                }

                StockUtils.isSzMarket(stock) -> {
                    drawableId = R.mipmap.ggt_item_label_sz
                }
                else -> {
                    itemView.findViewById<ImageView>(R.id.iv).setImageDrawable(null)
                    return
                }
            }

           itemView.findViewById<ImageView>(R.id.iv).setImageResource(drawableId)
        }


        fun bindText(stock: Stock?) {
            stock?.let {
                itemView.findViewById<TextView>(R.id.tv_stock_name).text =  stock.name
                itemView.findViewById<TextView>(R.id.tv_stock_id).text =  stock.symbol

                // A stock with no dynaQuotation or no lastPrice shows 0.0, formatted like any
                // other price.
                itemView.findViewById<TextView>(R.id.tv_lastest_quoted_price)
                        .text = StockFormatter.formatValue((it.dynaQuotation?.lastPrice ?: 0.0), false, 3)

            }
        }

        fun bindTvChange(stock: Stock?) {

            stock?.apply {

                // 判断是否退市，若退市状态，显示退市字样
                if (status == 17 || status == 16 || status == 20 || status == 18 || status == 21 || status == 6) {

                    // For the listed status codes, the delist string replaces the change rate and
                    // the text takes the fixed gray color, with no theme mapping.
                    itemView.findViewById<TextView>(R.id.tv_quoted_price_change).text = itemView.findViewById<TextView>(R.id.tv_quoted_price_change).context?.resources?.getString(R.string.text_optional_stock_delist)
                    val color = ContextCompat.getColor(itemView.findViewById<TextView>(R.id.tv_quoted_price_change).context, R.color.op_s_list_item_gray_text_color)
                    itemView.findViewById<TextView>(R.id.tv_quoted_price_change).setTextColor(color)

                } else {

                    // Any other status colors the text by the change color, mapped through the
                    // theme.
                    val color = StockFormatter.getChangeColor(NBApplication.from(), this)
                    itemView.findViewById<TextView>(R.id.tv_quoted_price_change).setTextColor(themeResource.getThemeColor(color))
                    // The rate comes from the last price and previous close, both converted to
                    // Float, with a missing value becoming 0. For example, a last price of 10.5
                    // with no statistics passes 10.5 and 0.0.
                    itemView.findViewById<TextView>(R.id.tv_quoted_price_change).text = StockFormatter.formatChangeRate((this.dynaQuotation?.lastPrice ?: 0.0).toFloat(),
                            this.statistics?.preClosePrice?.toFloat() ?: 0.0f, 2)

                }

            }

        }

    }
}
