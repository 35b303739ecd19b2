/*
 * Binds a list of held Product positions to list_item_position rows. Each row is styled by
 * exchange and asset type, and its profit, percentage and value are computed from the quote
 * TradeManager caches. onBindViewHolder calls updateItemView for the figures, then sets the
 * expandable action bar from the selection state and wires the row and its five buttons to the
 * PositionActionListener. refreshItem reuses updateItemView to repaint one on-screen row in place
 * when a position changes. The same asset-type and exchange tests decide how the close and loss
 * buttons look in updateItemView and whether their clicks do anything in onBindViewHolder.
 */
package com.lorneza.trade.fragment.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.lorneza.StockFormatter
import com.lorneza.StockUtils2
import com.lorneza.trade.R
import com.lorneza.trade.TradeManager
import com.lorneza.trade.account.TradeAccountManager
import com.lorneza.trade.util.NumberUtils
import com.lorneza.trade.view.TradeLossDialog
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter
import com.lorneza.trade.view.recyclerview.BaseViewHolder
import com.sina.ggt.httpprovider.data.Product
import com.sina.ggt.skin.SkinManager

open class PositionAdapter(context: Context) : BaseRecyclerAdapter<Product>(context) {
    /**
     * Receives buy, sell, close, quote and loss actions; while it is null those listener calls are
     * skipped.
     */
    private var listener: PositionActionListener? = null
    // 获取子视图时的位置偏移量
    private var offset = 0
    /**
     * 是否显示买卖操作
     */
    private var showActions = true
    /**
     * Kept from the constructor so showLossDialog can build its dialog outside any bind call.
     */
    private var mContext: Context = context

    fun getOnActionListener(): PositionActionListener? = listener

    fun setOnActionListener(listener: PositionActionListener?) {
        this.listener = listener
    }

    /**
     * Every row, whatever its view type, is inflated from list_item_position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.createViewHolder(parent.context, parent, R.layout.list_item_position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        // Text and colors are filled before action visibility is decided, so both bind and
        // refreshItem share one filling routine.
        updateItemView(holder, item)
        // With showActions on, a row whose getItemViewSelectType is 1 shows the action bar and
        // expand indicator. Otherwise the bar is GONE and the indicator INVISIBLE, so it keeps its
        // space. With showActions off, both are GONE.
        if (showActions) {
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
        // Clicking the row toggles its selection through invertSelected and then applies the same
        // visibility rule straight to this holder, so the row expands or collapses without a
        // rebind; the position used is the one captured when the row was bound.
        holder.itemView.setOnClickListener {
            invertSelected(position)
            if (getItemViewSelectType(position) == 1) {
                holder.setVisibility(R.id.list_item_position_actions, View.VISIBLE)
                holder.setVisibility(R.id.list_item_position_expand, View.VISIBLE)
            } else {
                holder.setVisibility(R.id.list_item_position_actions, View.GONE)
                holder.setVisibility(R.id.list_item_position_expand, View.INVISIBLE)
            }
        }
        // Button handlers pass only the bind-time position, so the listener must look up the
        // product itself.
        holder.setOnClickListener(R.id.list_item_position_buy) {
            listener?.onBuy(position)
        }
        holder.setOnClickListener(R.id.list_item_position_sell) {
            listener?.onSell(position)
        }
        holder.setOnClickListener(R.id.list_item_position_close) {
            // Close reaches the listener only for futures or CfdOnStock products; updateItemView
            // uses the same test to give the button its active styling, so a gray close button
            // ignores clicks.
            if (!item.isFuExchange && "CfdOnStock" != item.asset_type) {
                return@setOnClickListener
            }
            listener?.onClose(position)
        }
        holder.setOnClickListener(R.id.list_item_position_quote) {
            listener?.onQuote(position)
        }
        holder.setOnClickListener(R.id.list_item_position_loss) {
            // Loss is ignored for a null item, an HS-exchange product or CfdOnStock, matching the
            // gray styling given to the loss button in updateItemView.
            if (item == null || item.isHsExchange || "CfdOnStock" == item.asset_type) {
                return@setOnClickListener
            }
            // The account's showLossDialog value works as a once flag. While it is "0", a click
            // runs showLossDialog and stores "1" instead of notifying the listener, and every
            // later click goes to onTradeLoss.
            if ("0" == TradeAccountManager.getInstance().showLossDialog) {
                showLossDialog()
                TradeAccountManager.getInstance().showLossDialog = "1"
            } else {
                listener?.onTradeLoss(position)
            }
        }
    }

    /**
     * Called from both onBindViewHolder and refreshItem; because holders are recycled between
     * products, every styled view is set on both sides of each test.
     */
    private fun updateItemView(holder: BaseViewHolder, product: Product) {
        // 交易所区分

        if (product.isUsExchange) { // 美股
            // The badge background comes from the first matching test in the order US, HK,
            // futures; any other product falls through to the HS background.
            holder.setBackgroundDrawable(R.id.list_item_position_exchange, SkinManager.getInstance()
                    .getDrawable(R.drawable.ggt_trade_bg_exchange_us))
        } else if (product.isHkExchange) {
            holder.setBackgroundDrawable(R.id.list_item_position_exchange, SkinManager.getInstance()
                    .getDrawable(R.drawable.ggt_trade_bg_exchange_hk))
        } else if (product.isFuExchange) {
            holder.setBackgroundDrawable(R.id.list_item_position_exchange, SkinManager.getInstance()
                    .getDrawable(R.drawable.ggt_trade_bg_exchange_qh))
        } else {
            holder.setBackgroundDrawable(R.id.list_item_position_exchange, SkinManager.getInstance()
                    .getDrawable(R.drawable.ggt_trade_bg_exchange_hs))
        }

        // 操作按钮区分
        if ("CfdOnStock" == product.asset_type) {
            // CfdOnStock rows get gray buy and sell icons, text and backgrounds; every other asset
            // type gets the normal set.
            holder.setImageDrawable(R.id.buy_icon, SkinManager.getInstance()
                    .getMipmap(R.mipmap.ggt_trade_ic_gray_buy_gray))
            holder.setTextColor(R.id.buy_text,
                    SkinManager.getInstance().getColor(R.color.close_color))
            holder.setBackgroundDrawable(R.id.list_item_position_buy, SkinManager.getInstance()
                    .getDrawable(R.drawable.ggt_trade_common_rect_selector_gray))
            holder.setImageDrawable(R.id.sell_icon, SkinManager.getInstance()
                    .getMipmap(R.mipmap.ggt_trade_ic_gray_sell_gray))
            holder.setTextColor(R.id.sell_text,
                    SkinManager.getInstance().getColor(R.color.close_color))
            holder.setBackgroundDrawable(R.id.list_item_position_sell, SkinManager.getInstance()
                    .getDrawable(R.drawable.ggt_trade_common_rect_selector_gray))
        } else {
            holder.setImageDrawable(R.id.buy_icon, SkinManager.getInstance()
                    .getMipmap(R.mipmap.ggt_trade_ic_gray_buy))
            holder.setTextColor(R.id.buy_text,
                    SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_title))
            holder.setBackgroundDrawable(R.id.list_item_position_buy, SkinManager.getInstance()
                    .getDrawable(R.drawable.ggt_trade_common_rect_selector))
            holder.setImageDrawable(R.id.sell_icon, SkinManager.getInstance()
                    .getMipmap(R.mipmap.ggt_trade_ic_gray_sell))
            holder.setTextColor(R.id.sell_text,
                    SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_title))
            holder.setBackgroundDrawable(R.id.list_item_position_sell, SkinManager.getInstance()
                    .getDrawable(R.drawable.ggt_trade_common_rect_selector))
        }
        // Close looks active only for futures or CfdOnStock, the same condition its click handler
        // checks.
        if (product.isFuExchange || "CfdOnStock" == product.asset_type) {
            holder.setImageDrawable(R.id.close_icon, SkinManager.getInstance()
                    .getMipmap(R.mipmap.ggt_trade_ic_close))
            holder.setTextColor(R.id.close_text,
                    SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_title))
            holder.setBackgroundDrawable(R.id.list_item_position_close, SkinManager.getInstance()
                    .getDrawable(R.drawable.ggt_trade_common_rect_selector))
        } else {
            holder.setImageDrawable(R.id.close_icon, SkinManager.getInstance()
                    .getMipmap(R.mipmap.ggt_trade_ic_close_gray))
            holder.setTextColor(R.id.close_text,
                    SkinManager.getInstance().getColor(R.color.close_color))
            holder.setBackgroundDrawable(R.id.list_item_position_close, SkinManager.getInstance()
                    .getDrawable(R.drawable.ggt_trade_common_rect_selector_gray))
        }
        // Loss looks gray for HS-exchange or CfdOnStock products, the same condition its click
        // handler rejects.
        if (product.isHsExchange || "CfdOnStock" == product.asset_type) {
            holder.setImageDrawable(R.id.trade_loss_icon, SkinManager.getInstance()
                    .getMipmap(R.mipmap.ggt_trade_ic_gray_loss_gray))
            holder.setTextColor(R.id.trade_loss_text,
                    SkinManager.getInstance().getColor(R.color.close_color))
            holder.setBackgroundDrawable(R.id.list_item_position_loss, SkinManager.getInstance()
                    .getDrawable(R.drawable.ggt_trade_common_rect_selector_gray))
        } else {
            holder.setImageDrawable(R.id.trade_loss_icon, SkinManager.getInstance()
                    .getMipmap(R.mipmap.ggt_trade_ic_gray_loss))
            holder.setTextColor(R.id.trade_loss_text,
                    SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_title))
            holder.setBackgroundDrawable(R.id.list_item_position_loss, SkinManager.getInstance()
                    .getDrawable(R.drawable.ggt_trade_common_rect_selector))
        }
        holder.setText(R.id.list_item_position_exchange, product.exchange)
        holder.setText(R.id.list_item_position_name, product.name)
        holder.setText(R.id.list_item_position_code, product.disPlayCode)
        // 持仓数量
        holder.setText(R.id.list_item_position_posi, product.getQty())
        // avg_cost is parsed and rounded to three decimals before display.
        holder.setText(R.id.list_item_position_cost,
                NumberUtils.roundDecimals(NumberUtils.toDoubleSafe(product.avg_cost), 3).toString())
        // The asset marker is shown only for CfdOnStock positions.
        if ("CfdOnStock" == product.asset_type) {
            holder.setVisibility(R.id.list_item_position_asset, View.VISIBLE)
        } else {
            holder.setVisibility(R.id.list_item_position_asset, View.GONE)
        }
        // Selects the margin-based value used for futures in both price branches below.
        val fuIsOpen = product.isFuExchange
        // Quote cached under product.stock; when none is cached the last branch fills zeros.
        val refStock = TradeManager.getInstance().getStock(product.stock)
        // Without a cached quote, the change, rate, last and value fields show "--", so a recycled
        // row does not keep another product's figures.
        if (refStock != null) {
            // The quantity's sign is kept: it flips the rate's sign and the sign of the change and
            // value below.
            val qty = NumberUtils.objectToLong(product.getQty())
            if (StockUtils2.getLastPrice(refStock) > 0) {
                // Worked case: last 12, avg_cost 10 gives cha 2.
                val cha = StockUtils2.getLastPrice(refStock) - NumberUtils.toDoubleSafe(product.avg_cost)
                // With cha 2 and cost 10, rate is 100*2/10 = 20 for qty 100. For qty -100 the
                // factor -1 makes it -20, so a short position shows a loss when the price rises.
                val rate = 100 * cha / NumberUtils.toDoubleSafe(product.avg_cost) * if (qty > 0) 1 else -1
                // With cha 2, qty 100 and contract_unit 1, value is 200; qty -100 gives -200.
                val value = cha * qty.toDouble() * NumberUtils.objectToInt(product.contract_unit)
                // Both change and rate take their color from value's sign, not from rate.
                holder.setTextColor(R.id.list_item_position_change, SkinManager.getInstance()
                        .getColor(StockFormatter.getColorForValue(context, value.toFloat())))
                holder.setTextColor(R.id.list_item_position_rate, SkinManager.getInstance()
                        .getColor(StockFormatter.getColorForValue(context, value.toFloat())))
                holder.setText(R.id.list_item_position_change,
                        NumberUtils.formatSigned(value, 2))
                // An exact zero rate is printed as "0.00%" rather than through formatPercent.
                holder.setText(R.id.list_item_position_rate, if (rate == 0.0) String.format("%s%%",
                        "0.00") else NumberUtils.formatPercent(rate, 2))
                holder.setText(R.id.list_item_position_last,
                        NumberUtils.formatGrouped(StockUtils2.getLastPrice(refStock), 3))
                if (fuIsOpen) {
                    // Futures show future_initial times the absolute quantity, e.g. 5000 with qty
                    // -2 gives 10000, so short futures show a positive value.
                    val volume = NumberUtils.toDoubleSafe(product.future_initial) * Math.abs(qty)
                    holder.setText(R.id.list_item_position_value,
                            NumberUtils.formatGrouped(volume, 2))
                } else {
                    // Other products show last price times signed qty, without contract_unit, so
                    // short positions show a negative value.
                    holder.setText(R.id.list_item_position_value,
                            NumberUtils.formatGrouped(StockUtils2.getLastPrice(refStock) * qty, 2))
                }
            } else {
                // A quote without a positive last price gets the zero color and a change of
                // qty*0.0.
                holder.setTextColor(R.id.list_item_position_change, SkinManager.getInstance()
                        .getColor(StockFormatter.getColorForValue(context, 0f)))
                holder.setTextColor(R.id.list_item_position_rate, SkinManager.getInstance()
                        .getColor(StockFormatter.getColorForValue(context, 0f)))
                val value = qty * 0.0
                holder.setText(R.id.list_item_position_change,
                        NumberUtils.formatSignedSafe(value, 2))
                // The rate shows "0.00%" here, since no profit can be computed from a non-positive
                // price.
                holder.setText(R.id.list_item_position_rate, String.format("%s%%", "0.00"))
                holder.setText(R.id.list_item_position_last,
                        NumberUtils.formatGroupedSafe(StockUtils2.getLastPrice(refStock), 3))
                if (fuIsOpen) {
                    val volume = NumberUtils.toDoubleSafe(product.future_initial) * Math.abs(qty)
                    holder.setText(R.id.list_item_position_value,
                            NumberUtils.formatGrouped(volume, 2))
                } else {
                    // On this path, the value formats the last price to three grouped decimals and
                    // parses it back. It is then multiplied by signed qty and contract_unit.
                    holder.setText(R.id.list_item_position_value,
                            NumberUtils.formatGroupedSafe(NumberUtils.toDoubleSafe(
                                    NumberUtils.formatGrouped(StockUtils2.getLastPrice(refStock), 3)) * qty
                                    * NumberUtils.objectToInt(product.contract_unit),
                                    2))
                }
            }
        } else {
            // With no quote, change, rate, last and value all go through the safe formatters with
            // zero and take the zero color.
            holder.setTextColor(R.id.list_item_position_change, SkinManager.getInstance()
                    .getColor(StockFormatter.getColorForValue(context, 0f)))
            holder.setTextColor(R.id.list_item_position_rate, SkinManager.getInstance()
                    .getColor(StockFormatter.getColorForValue(context, 0f)))
            holder.setText(R.id.list_item_position_change, NumberUtils.formatSignedSafe(0.0, 2))
            holder.setText(R.id.list_item_position_rate, NumberUtils.formatSignedSafe(0.0, 2))
            holder.setText(R.id.list_item_position_last, NumberUtils.formatGroupedSafe(0.0, 3))
            holder.setText(R.id.list_item_position_value, NumberUtils.formatGroupedSafe(0.0, 2))
        }
    }

    /**
     * 在列表更新仓位
     */
    fun refreshItem(recyclerView: RecyclerView, product: Product) {
        // Only a visible list is repainted; a hidden one is refreshed by its next full bind.
        if (recyclerView.visibility == View.VISIBLE) {
            // indexOf depends on Product equality to find the row matching the incoming product.
            val index = items.indexOf(product)
            // The cast requires a LinearLayoutManager; any other layout manager throws
            // ClassCastException here.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // Only an index within the visible range is repainted; e.g. first 3, last 8 and index
            // 5 passes.
            if (index - firstVisiblePosition >= 0 && index <= lastVisiblePosition) {
                // Children of the layout manager are counted from the first visible row, so index
                // 5 with first 3 and offset 0 reads child 2.
                val holder = recyclerView.getChildViewHolder(layoutManager.getChildAt(index
                        - firstVisiblePosition + offset)) as BaseViewHolder
                updateItemView(holder, product)
            }
        }
    }

    /**
     * 爆仓风险提示框
     */
    private fun showLossDialog() {
        // Builds the risk dialog with a title, no close button and no dismissal by outside touch.
        // Its right button gets a label, a color and a null listener.
        val lossDialog = TradeLossDialog.creatDialog(mContext)
        lossDialog.setTitle(mContext.getString(R.string.loss_title))
        lossDialog.showCloseButton(false)
        lossDialog.setCanceledOnTouchOutside(false)
        lossDialog.setMessage(R.string.order_loss_content)
        lossDialog.setRightButtonInfo("我已了解", mContext.resources.getColor(
                R.color.cash_change_dialog_btn), null)
    }

    /**
     * Every callback receives the adapter position captured when the row was bound.
     */
    interface PositionActionListener {
        fun onBuy(position: Int)

        fun onSell(position: Int)

        fun onQuote(position: Int)

        fun onClose(position: Int)

        fun onTradeLoss(position: Int)
    }
}
