/*
 * Shows a list of held Product positions as RecyclerView rows: exchange badge, name, code,
 * quantity and average cost, plus profit/loss, rate, market value and last price when TradeHelper
 * has a quote for the product's stock. onBindViewHolder fills each row through updateItem, shows
 * or hides the action bar from the base adapter's selection type, and sends clicks to
 * OnActionClickListener. refresh redraws one visible row in place through the same updateItem path
 * without notifying the adapter. headerCount has to match the number of rows placed ahead of these
 * items, because both the click callbacks and refresh shift positions by it.
 */
package com.sina.ggt.trade.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.lorneza.QuoteDisplayUtils
import com.sina.fdzq.resource.view.theme.BaseTheme
import com.sina.fdzq.resource.view.theme.ThemeFactory
import com.sina.ggt.trade.R
import com.sina.ggt.trade.TradeHelper
import com.sina.ggt.trade.model.Product
import com.sina.ggt.trade.quote.QuoteUtils
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter
import com.lorneza.trade.view.recyclerview.BaseViewHolder
import com.sina.utils.SPUtil

/**
 * When mShowTradeAction is false, the action and expand views stay GONE whatever the selection
 * state; it defaults to true.
 */
class TradePositionAdapterNew @JvmOverloads constructor(context: Context, private var mShowTradeAction: Boolean = true)
    : BaseRecyclerAdapter<Product>(context) {

    /**
     * Read again from SPUtil on every updateItem call and passed to the theme to pick quote text
     * colors.
     */
    private var mColorModel: Boolean = false
    private val theme: BaseTheme = ThemeFactory.instance(context).getDefaultTheme()
    var onActionClickListener: OnActionClickListener? = null
    /**
     * Subtracted from adapter positions in the click callbacks and added to item indexes in
     * refresh.
     */
    var headerCount = 0

    interface OnActionClickListener {
        fun onInfo(position: Int)
        fun onQuote(position: Int)
        fun onBuy(position: Int)
        fun onSell(position: Int)
    }

    private fun updateItem(holder: BaseViewHolder, product: Product) {
        // The US check runs first, then HK, and anything else gets the hs badge, so a product
        // flagged as both US and HK shows the US badge.
        if (product.isUsExchange) {
            holder.setBackgroundRes(R.id.list_item_position_exchange, R.drawable.bg_exchange_us)
        } else if (product.isHkExchange) {
            holder.setBackgroundRes(R.id.list_item_position_exchange, R.drawable.bg_exchange_hk)
        } else {
            holder.setBackgroundRes(R.id.list_item_position_exchange, R.drawable.bg_exchange_hs)
        }
        mColorModel = SPUtil.getInstance().getBoolean("colorstate")
        holder.setText(R.id.list_item_position_exchange, product.exchange)
        holder.setText(R.id.list_item_position_name, product.name)
        holder.setText(R.id.list_item_position_code, product.disPlayCode)
        holder.setText(R.id.list_item_position_posi, product.qty)
        holder.setText(R.id.list_item_position_cost, QuoteUtils.formatDecimalString(product.avg_cost))
        val stock = TradeHelper.getInstance().getStock(product.stock)
        if (null != stock) {
            // Only a last price above zero counts as a live quote; otherwise the row falls back to
            // zero colors and the empty formatters.
            if (QuoteDisplayUtils.getLastPrice(stock) > 0) {
                // Worked example: last 12.5 and avg_cost 10 give changev 2.5 and changer 25; with
                // qty 200 the change shows 500.00 and the value 2500.00. The sign of changev picks
                // the color for both change and rate.
                val changev = QuoteDisplayUtils.getLastPrice(stock) - QuoteUtils.parseDouble(product.avg_cost)
                val changer = changev * 100 / QuoteUtils.parseDouble(product.avg_cost)
                holder.setTextColor(R.id.list_item_position_change, theme.getQuoteTextColor(changev, mColorModel))
                holder.setTextColor(R.id.list_item_position_rate, theme.getQuoteTextColor(changev, mColorModel))
                holder.setText(R.id.list_item_position_change, QuoteUtils.formatSignDecimalString(changev * QuoteUtils.parseLong(product.qty), 2))
                holder.setText(R.id.list_item_position_rate, QuoteUtils.emptySignPercentString(changer, 2))
                holder.setText(R.id.list_item_position_value, QuoteUtils.formatDecimalString(QuoteDisplayUtils.getLastPrice(stock) * QuoteUtils.parseDouble(product.qty), 2))
                holder.setText(R.id.list_item_position_last, QuoteUtils.formatDecimalString(QuoteDisplayUtils.getLastPrice(stock), stock.decimalDigits))
            } else {
                holder.setTextColor(R.id.list_item_position_change, theme.getQuoteTextColor(0.0, mColorModel))
                holder.setTextColor(R.id.list_item_position_rate, theme.getQuoteTextColor(0.0, mColorModel))
                holder.setText(R.id.list_item_position_change, QuoteUtils.emptySignString(0.0 * QuoteUtils.parseLong(product.qty), 2))
                holder.setText(R.id.list_item_position_rate, QuoteUtils.emptySignPercentString(0.0, 2))
                holder.setText(R.id.list_item_position_value, QuoteUtils.emptyString(QuoteDisplayUtils.getLastPrice(stock) * QuoteUtils.parseDouble(product.qty), 2))
                holder.setText(R.id.list_item_position_last, QuoteUtils.emptyString(QuoteDisplayUtils.getLastPrice(stock), stock.decimalDigits))
            }
            // The icon is hidden only when level is exactly "N"; when no stock is found it is
            // always shown (see the else branch).
            holder.setVisibility(android.R.id.icon, if (product.level == "N") View.GONE else View.VISIBLE)
        } else {
            holder.setTextColor(R.id.list_item_position_change, theme.getQuoteTextColor(0.0, mColorModel))
            holder.setTextColor(R.id.list_item_position_rate, theme.getQuoteTextColor(0.0, mColorModel))
            holder.setText(R.id.list_item_position_change, QuoteUtils.emptySignString(0.0, 2))
            holder.setText(R.id.list_item_position_rate, QuoteUtils.emptySignPercentString(0.0, 2))
            holder.setText(R.id.list_item_position_value, QuoteUtils.emptyString(0.0, 2))
            holder.setText(R.id.list_item_position_last, QuoteUtils.emptyString(0.0, 2))
            holder.setVisibility(android.R.id.icon, View.VISIBLE)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val product = getItem(position)
        updateItem(holder, product)
        if (mShowTradeAction) {
            // Selection type 1 marks the expanded row, which shows its actions; other rows hide
            // them but keep the expand view's space as INVISIBLE.
            if (getItemViewSelectType(position) == 1) {
                holder.setVisibility(R.id.list_item_position_actions, View.VISIBLE)
                holder.setVisibility(R.id.list_item_position_expand, View.VISIBLE)
            } else {
                holder.setVisibility(R.id.list_item_position_actions, View.GONE)
                holder.setVisibility(R.id.list_item_position_expand, View.INVISIBLE)
            }
        } else {
            holder.setVisibility(R.id.list_item_position_actions, View.GONE)
            holder.setVisibility(R.id.list_item_position_expand, View.GONE)
        }

        // Listeners are set again on each bind and read adapterPosition when the click happens, so
        // the index stays current after moves; subtracting headerCount turns it into an item
        // index.
        holder.itemView.setOnClickListener {
            onActionClickListener?.onInfo(holder.adapterPosition - headerCount)
        }
        holder.setOnClickListener(R.id.list_item_position_buy, {
            onActionClickListener?.onBuy(holder.adapterPosition - headerCount)
        })
        holder.setOnClickListener(R.id.list_item_position_sell, {
            onActionClickListener?.onSell(holder.adapterPosition - headerCount)
        })
        holder.setOnClickListener(R.id.list_item_position_quote, {
            onActionClickListener?.onQuote(holder.adapterPosition - headerCount)
        })
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): BaseViewHolder {
        // Every view type uses the same row layout.
        return BaseViewHolder.createViewHolder(viewGroup.context, viewGroup, R.layout.list_item_position1)
    }

    /**
     * Does nothing while the list is not VISIBLE.
     */
    fun refresh(rvPositions: RecyclerView, product: Product) {
        if (rvPositions.visibility == View.VISIBLE) {
            // indexOf finds the row through Product equality, so it returns -1 if the caller's
            // product does not equal a stored item.
            val i = items.indexOf(product)
            val firstItem = (rvPositions.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastItem = (rvPositions.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // Example: i 3, headerCount 1, first visible 2, last visible 6 gives adapter position
            // 4 and checkItem 2, so the row is in view and gets updated.
            val checkItem = i + headerCount - firstItem
            if (i < 0 || checkItem < 0 || i + headerCount > lastItem) {
            } else {
                // findViewByPosition can still return null for a position that is not laid out,
                // hence the null check.
                val view = (rvPositions.layoutManager as LinearLayoutManager)?.findViewByPosition(i + headerCount)
                if (null != view && null != rvPositions.getChildViewHolder(view)) {
                    val holder = rvPositions.getChildViewHolder(view)
                    // Only the quote fields are redrawn; action visibility and click listeners
                    // keep their values from the last bind.
                    updateItem(holder as BaseViewHolder, product)
                }
            }
        }
    }

}
