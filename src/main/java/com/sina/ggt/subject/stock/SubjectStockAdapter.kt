/*
 * Binds a list of stocks to rows of the day_item_optional_quote_list layout. Each row shows a
 * market tag icon, name, symbol, latest price and change rate. refreshData swaps in a whole new
 * list and redraws it. Tapping a row hands that row's Stock to the optional listener. Each row
 * holder gets the theme resource so that change-rate colours follow the current theme, and it
 * reaches its views through the layout's synthetic ids.
 */
package com.sina.ggt.subject.stock

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.google.common.base.Strings
import com.sina.ggt.NBApplication
import com.sina.ggt.R
import com.sina.ggt.skin.IThemeResource
import com.sina.ggt.utils.StockUtils
import com.sina.ggt.widget.ViewHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.day_item_optional_quote_list.*

class SubjectStockAdapter(private val themeResource: IThemeResource) : RecyclerView.Adapter<SubjectStockAdapter.SubjectStockNormalViewHolder>() {

    // Only ever replaced as a whole by refreshData, never changed in place here; its size is the
    // item count.
    var stocks: List<Stock> = ArrayList()
    var listener: ((Stock) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SubjectStockNormalViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.day_item_optional_quote_list, parent, false)
        return SubjectStockNormalViewHolder(parent?.context, view, themeResource)
    }

    override fun getItemCount(): Int {
        return stocks.size
    }

    override fun onBindViewHolder(holder: SubjectStockNormalViewHolder, i: Int) {
        // At tap time the stock is read again from the current list at the bound position, rather
        // than being captured when the row is bound.
        holder.itemView.setOnClickListener {
            val item = getItem(i)
            listener?.invoke(item)
        }
        holder.apply {
            val stock = getItem(i)
            bindTagImg(stock)
            bindText(stock)
            bindTvChange(stock)
        }
    }

    fun getItem(index: Int): Stock {
        return stocks[index]
    }

    // A null argument is ignored: the old list stays and nothing is notified. An empty list
    // replaces the data and redraws every row.
    fun refreshData(stocks: List<Stock>?) {
        stocks?.let {
            this.stocks = it
            notifyDataSetChanged()
        }
    }

    class SubjectStockNormalViewHolder(context: Context?, override var containerView: View?, private val themeResource: IThemeResource) : ViewHolder(context, containerView), LayoutContainer {

        /**
         * Checks run in order, so the US flag wins over HK, and both win over the StockUtils
         * market checks. With no match the image is cleared, so a recycled row does not keep the
         * previous tag.
         */
        fun bindTagImg(stock: Stock) {
            when {
                stock.isUsExchange -> iv.setImageResource(R.mipmap.ggt_item_label_us)
                stock.isHkExchange -> iv.setImageResource(R.mipmap.ggt_item_label_hk)
                StockUtils.isShMarket(stock) -> iv.setImageResource(R.mipmap.ggt_item_label_sh)
                StockUtils.isSzMarket(stock) -> iv.setImageResource(R.mipmap.ggt_item_label_sz)
                else -> iv.setImageDrawable(null)
            }
        }

        fun bindText(stock: Stock) {
            tv_stock_name.text = stock.name
            tv_stock_id.text = stock.symbol
            // Shanghai/Shenzhen, Sina-sourced or exchange-less stocks get two decimals when
            // isHsNotHGT holds, otherwise three. HK and US stocks get three. A missing quotation
            // formats as 0.0.
            if (stock.isHsExchange || stock.isFromSina || Strings.isNullOrEmpty(stock.exchange)) {
                if (StockUtils.isHsNotHGT(stock)) {
                    tv_lastest_quoted_price.text = StockFormatter.formatValue(stock.dynaQuotation?.lastPrice
                            ?: 0.0, false, 2)
                } else {
                    tv_lastest_quoted_price.text = StockFormatter.formatValue(stock.dynaQuotation?.lastPrice
                            ?: 0.0, false, 3)
                }
            } else if (stock.isHkExchange) {
                tv_lastest_quoted_price.text = StockFormatter.formatValue(stock.dynaQuotation?.lastPrice
                        ?: 0.0, false, 3)
            } else if (stock.isUsExchange) {
                tv_lastest_quoted_price.text = StockFormatter.formatValue(stock.dynaQuotation?.lastPrice
                        ?: 0.0, false, 3)
            } else {
                // Any other non-empty exchange shows no price. bindTvChange blanks the change text
                // for the same set of stocks.
                tv_lastest_quoted_price.text = ""
            }
        }

        fun bindTvChange(stock: Stock) {
            // Any of these status codes shows the delist string in gray instead of a change rate.
            // This check comes first, so it applies on every exchange.
            if (stock.status == 17 || stock.status == 16 || stock.status == 20 || stock.status == 18 || stock.status == 21 || stock.status == 6) {
                tv_quoted_price_change.text = tv_quoted_price_change.context?.resources?.getString(R.string.text_optional_stock_delist)
                val title_color = ContextCompat.getColor(tv_quoted_price_change.context, R.color.op_s_list_item_gray_text_color)
                tv_quoted_price_change.setTextColor(title_color)
            } else if (!stock.isHsExchange && !Strings.isNullOrEmpty(stock.exchange) && !stock.isFromSina && !stock.isHkExchange && !stock.isUsExchange){
               tv_quoted_price_change.text = ""
            } else {
                // The colour comes from StockFormatter and is mapped through the theme. The rate
                // compares lastPrice with preClosePrice, each 0 when absent, and uses two
                // decimals.
                val color = StockFormatter.getChangeColor(NBApplication.from(), stock)
                tv_quoted_price_change.setTextColor(themeResource.getThemeColor(color))
                tv_quoted_price_change.text = StockFormatter.formatChangeRate(
                        (stock.dynaQuotation?.lastPrice ?: 0.0).toFloat()
                        , (stock.statistics?.preClosePrice ?: 0f).toFloat(), 2)
            }
        }
    }

}
