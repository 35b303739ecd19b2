/*
 * Shows one RecyclerView row per group of price warnings that share a stock, each group being a
 * list whose first entry supplies the stock's name, exchange and market. onBindViewHolder rebuilds
 * a Stock from that entry. It then has the holder clear its four value fields, fill the name,
 * symbol and market badge, and write whichever up or down price or percentage thresholds the
 * group's rules carry. Edit and delete taps go to the optional listeners, which receive the
 * rebuilt Stock or the whole group. setData swaps in a new group list and redraws every row.
 */
package com.sina.ggt.quote.detail.warning

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorneza.data.Stock
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.Warning
import com.sina.ggt.ktx.getMarket
import com.sina.ggt.ktx.pattern1
import com.sina.ggt.ktx.pattern2
import com.sina.ggt.ktx.pattern3
import com.sina.ggt.ktx.pattern4
import com.sina.ggt.ktx.toDecimalString
import com.sina.ggt.utils.StockUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.fragment_all_warning_rv_item.*
import kotlin.math.abs

class AllWarningAdapter : RecyclerView.Adapter<AllWarningAdapter.AddWarningViewHolder>() {

    /**
     * Each inner list is one stock's warnings; onBindViewHolder reads index 0, so an empty group
     * would throw.
     */
    private var warningList = arrayListOf<List<Warning>>()
    var editListener: ((Stock) -> Unit)? = null
    var deleteListener: ((List<Warning>) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddWarningViewHolder {
        return AddWarningViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_all_warning_rv_item, parent, false))
    }

    override fun getItemCount(): Int {
        return warningList.size
    }

    override fun onBindViewHolder(holder: AddWarningViewHolder, position: Int) {
        val warning = warningList[position][0]
        val stock = Stock()
        stock.name = warning.stockName
        stock.exchange = warning.exchange
        // Hong Kong symbols get a leading zero, so an instrument of 700 shows as 0700; the market
        // is the lowercased raw value when isHsNotHGT holds, otherwise getMarket decides it.
        if (stock.isHkExchange) {
            stock.symbol = "0" + warning.instrument
        } else {
            stock.symbol = warning.instrument
        }

        if (StockUtils.isHsNotHGT(stock)) {
            stock.market = warning.market.toLowerCase()
        } else {
            stock.market = getMarket(warning)
        }
        // Clearing first matters because holders are recycled: a group with no down-price rule
        // would otherwise keep the value of the row the holder showed before.
        holder.resetPrice()
        holder.bindStockData(stock)
        holder.bindPrice(warningList[position])
        // Listeners are replaced on every bind so a tap reports this position's stock and group,
        // not those of an earlier row.
        bindEditClick(holder, stock)
        bindDeleteClick(holder, warningList[position])

    }

    private fun bindDeleteClick(holder: AddWarningViewHolder, list: List<Warning>) {
        holder.delete_tv?.setOnClickListener {
            deleteListener?.invoke(list)
        }
    }

    private fun bindEditClick(holder: AddWarningViewHolder, stock: Stock) {
        holder.edit_tv?.setOnClickListener {
            editListener?.invoke(stock)
        }
    }

    /**
     * Keeps the caller's list itself and redraws all rows; later changes to that list appear only
     * after another notify.
     */
    fun setData(mWarningList: ArrayList<List<Warning>>) {
        warningList = mWarningList
        notifyDataSetChanged()
    }

    class AddWarningViewHolder(override var containerView: View?) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Badge order matters: the US and HK exchange checks run before the Shanghai and Shenzhen
         * market checks, and anything else clears the image.
         */
        fun bindStockData(stock: Stock) {
            stock_name?.text = stock.name
            tv_stock_id?.text = stock.symbol
            if (stock.isUsExchange) {
                all_warning_iv?.setImageResource(R.mipmap.ggt_item_label_us)
            } else if (stock.isHkExchange) {
                all_warning_iv?.setImageResource(R.mipmap.ggt_item_label_hk)
            } else if (StockUtils.isShMarket(stock)) {
                all_warning_iv?.setImageResource(R.mipmap.ggt_item_label_sh)
            } else if (StockUtils.isSzMarket(stock)) {
                all_warning_iv?.setImageResource(R.mipmap.ggt_item_label_sz)
            } else {
                all_warning_iv?.setImageDrawable(null)
            }
        }

        fun bindPrice(list: List<Warning>) {
            for (warning in list) {
                if (warning.rule.indexOf(pattern1) >= 0) {
                    var price = warning.rule.substring(pattern1.length, warning.rule.length).trim()
                    val stock = Stock()
                    stock.name = warning.stockName
                    stock.exchange = warning.exchange
                    if (stock.isHkExchange) {
                        stock.symbol = "0" + warning.instrument
                    } else {
                        stock.symbol = warning.instrument
                    }

                    if (StockUtils.isHsNotHGT(stock)) {
                        stock.market = warning.market.toLowerCase()
                    } else {
                        stock.market = getMarket(warning)
                    }
                    // Price precision depends on the market: two decimals when isHsNotHGT holds
                    // for the rebuilt stock, three otherwise.
                    if (StockUtils.isHsNotHGT(stock)) {
                        all_warning_price_up?.text = price.toDouble().toDecimalString(2)
                    } else {
                        all_warning_price_up?.text = price.toDouble().toDecimalString(3)
                    }
                } else if (warning.rule.indexOf(pattern2) >= 0) {
                    val price = warning.rule.substring(pattern2.length, warning.rule.length).trim()
                    val stock = Stock()
                    stock.name = warning.stockName
                    stock.exchange = warning.exchange
                    if (stock.isHkExchange) {
                        stock.symbol = "0" + warning.instrument
                    } else {
                        stock.symbol = warning.instrument
                    }

                    if (StockUtils.isHsNotHGT(stock)) {
                        stock.market = warning.market.toLowerCase()
                    } else {
                        stock.market = getMarket(warning)
                    }
                    if (StockUtils.isHsNotHGT(stock)) {
                        all_warning_price_down?.text = price.toDouble().toDecimalString(2)
                    } else {
                        all_warning_price_down?.text = price.toDouble().toDecimalString(3)
                    }
                } else if (warning.rule.indexOf(pattern3) >= 0) {
                    val per = warning.rule.substring(pattern3.length, warning.rule.length).trim()
                    // Rule values are fractions: 0.05 becomes 5.0 and is shown with two decimals
                    // and a percent sign.
                    all_warning_per_up?.text = (per.toDouble() * 100).toDecimalString(2) + "%"

                } else if (warning.rule.indexOf(pattern4) >= 0) {
                    val per = warning.rule.substring(pattern4.length, warning.rule.length).trim()
                    // abs drops the sign, so a down rule of -0.03 displays as a positive 3
                    // percent.
                    all_warning_per_down?.text = abs(per.toDouble() * 100).toDecimalString(2) + "%"
                }

            }
        }

        /**
         * This placeholder stays for any threshold the group has no rule for.
         */
        fun resetPrice() {
            all_warning_price_up?.text = "---"
            all_warning_price_down?.text = "---"
            all_warning_per_up?.text = "---"
            all_warning_per_down?.text = "---"
        }

    }

}
