/*
 * Shows one stock as a list row. bindHolder fills in the name and symbol, the last price, a themed
 * icon and the change percent, and sets a click that hands the same Stock to the listener. The
 * views are found once in init and reused on each bind, so a recycled row can be bound again.
 * checkForCutLine is separate, and the list calls it to hide the divider on the last row.
 */
package com.sina.ggt.quote.quote.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorneza.StockTextFormat
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.R
import com.sina.ggt.skin.IThemeResource
import com.sina.ggt.utils.getStockIcon
import com.sina.ggt.widget.ViewHolder

class FhsCommonQuoteHolder(itemView: View, var listener: ((Stock?) -> Unit)?,private val themeResource: IThemeResource) : ViewHolder(NBApplication.from() as Context, itemView) {


    val stockName: TextView
    val stockCode: TextView
    private val currentPrice: TextView
    private val changePercent: TextView
    private val iconImage: ImageView

    private val bottomCutLine: View
    init {
        stockName = itemView.findViewById(R.id.tv_stock_name)
        currentPrice = itemView.findViewById(R.id.tv_lastest_quoted_price)
        stockCode = itemView.findViewById(R.id.tv_stock_id)
        changePercent = itemView.findViewById(R.id.tv_quoted_price_change)
        iconImage = itemView.findViewById(R.id.iv)
        bottomCutLine = itemView.findViewById(R.id.v_bottom_cut_line)
    }


    /**
     * A null stock leaves name, symbol and price blank, but the icon, percent and click handler
     * are still set.
     */
    fun bindHolder(stock: Stock?) {
        stockName.text = stock?.name
        stockCode.text = stock?.symbol
        bindCurrentPrice(currentPrice,stock)
        bindIconImageView(iconImage, stock)
        bindStockUpDownPercent(changePercent, stock)
        bindClickLis(stock)
    }

    private fun bindClickLis(stock: com.lorneza.data.Stock?) {
        // The listener is read when the click happens, so a new listener also reaches rows bound
        // earlier, while the stock is the one captured at bind time.
        itemView.setOnClickListener {
            listener?.invoke(stock)
        }
    }

    private fun bindStockUpDownPercent(view: TextView?, stock: Stock?) {
        // A missing last or previous close price is passed as 0f instead of stopping the bind.
        val percentage = StockTextFormat.formatChangePercent(
                (stock?.dynaQuotation?.lastPrice?.toFloat()?:0.0f),
                (stock?.statistics?.preClosePrice?.toFloat()?:0.0f),
                2
        )
        val number = themeResource
        if (view != null) {
            val context = view.context
            // Text and colour are set together, and only when the view has a context, so the
            // percent never shows in a stale colour.
            if (context != null) {
                val color = number.getThemeColor(StockTextFormat.getThemeColorKey(context, stock))
                view.text = percentage
                view.setTextColor(color)
            }
        }
    }

    private fun bindIconImageView(view: ImageView?, stock: Stock?) {
        view?.setImageDrawable(themeResource.getThemeMipmap(getStockIcon(stock)))
    }

    private fun bindCurrentPrice(view: TextView?, stock: Stock?) {
        // The !! below runs only on this branch, where a non-null lastPrice proves stock is
        // non-null, and the price is formatted with the stock's own decimalDigits.
        val price = if (stock?.dynaQuotation?.lastPrice != null)
            StockTextFormat.formatNum((stock?.dynaQuotation?.lastPrice?:0.0), false, stock!!.decimalDigits)

            else
                ""

        view?.setText(price)
    }

    fun checkForCutLine(isLastItem: Boolean) {
        bottomCutLine?.apply {
            // INVISIBLE keeps the line's space, so the last row keeps the same height as the
            // others.
            visibility = if(isLastItem) View.INVISIBLE else View.VISIBLE
        }
    }
}
