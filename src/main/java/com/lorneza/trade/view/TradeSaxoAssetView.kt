/*
 * Fills an account asset panel from a Portfolio. init inflates the layout, binds the text views
 * and tags the help icon with a tooltip URL; taps on the icon go to the listener given to
 * setListener. update labels the title with the base currency and writes each cash, margin and
 * value figure with two decimals. It then builds three coloured profit rows from night_wind and
 * the holdCFD and holdFutures ext entries.
 */
package com.lorneza.trade.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lorneza.StockFormatter
import com.lorneza.trade.R
import com.lorneza.trade.account.TradeAccountManager
import com.lorneza.trade.util.HelpUrls
import com.lorneza.trade.util.NumberUtils
import com.lorneza.trade.view.interfaces.QuestionClickListener
import com.sina.ggt.httpprovider.data.Portfolio
import com.sina.ggt.skin.SkinManager

import kotlin.math.abs

/**
 * Shows asset and profit figures; the day totals combine the passed portfolio with the one held by
 * TradeAccountManager.
 */
class TradeSaxoAssetView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    // Stays null until setListener is called, so help taps before that do nothing.
    private var listener: QuestionClickListener? = null

    private val title: TextView
    private val asset: TextView
    private val text1: TextView
    private val text2: TextView
    private val text3: TextView
    private val text4: TextView
    private val text5: TextView
    private val text8: TextView
    private val text9: TextView
    private val text10: TextView
    private val text11: TextView
    private val text: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_trade_saxo_account_asset, this)

        title = findViewById(android.R.id.title)
        asset = findViewById(R.id.text_trade_total_asset)
        text1 = findViewById(R.id.text1)
        text2 = findViewById(R.id.text2)
        text3 = findViewById(R.id.text3)
        text4 = findViewById(R.id.text4)
        text5 = findViewById(R.id.text5)
        text8 = findViewById(R.id.tv_value_1)
        text9 = findViewById(R.id.tv_value_2)
        text10 = findViewById(R.id.text10)
        text11 = findViewById(R.id.text11)
        text = findViewById(R.id.text)

        (findViewById<View>(android.R.id.icon)).setTag(HelpUrls.getDevMobileUrl("fdzq/Tooltip/zi-chan-xin-xi.html"))

        findViewById<View>(android.R.id.icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onQuestionClicked(v)
            }

        })
    }

    fun setListener(listener: QuestionClickListener) {
        this.listener = listener
    }

    fun update(portfolio: Portfolio) {
        val baseCcy: String
        // Only the exact code "HKD" selects trade_fund_ccy_hsd; any other value, null included,
        // falls back to trade_fund_ccy_usd.
        when (portfolio.base_ccy) {
            "HKD" -> baseCcy = resources.getString(R.string.trade_fund_ccy_hsd)
            else -> baseCcy = resources.getString(R.string.trade_fund_ccy_usd)
        }
        title.text = resources.getString(R.string.asset_value_asset, baseCcy)

        // 可用资金
        text8.text = NumberUtils.formatGroupedString(portfolio.total_avail_cash, 2)
        // 可用保证金
        text9.text = NumberUtils.formatGroupedString(portfolio.total_avail_margin, 2)
        // 可用预付款
        text10.text = NumberUtils.formatGroupedString(portfolio.margin_available_for_trading, 2)
        // 保证金使用率
        text11.text = NumberUtils.formatGroupedString(portfolio.margin_pct, 2) + "%"
        // 保证金
        text.text = NumberUtils.formatGroupedString(portfolio.used_margin_value, 2)
        asset.text = NumberUtils.formatGroupedString(portfolio.total_asset_cash, 2)

        text4.text = NumberUtils.formatGroupedString(portfolio.total_mkt_value_usd, 2)
        val marketValue = NumberUtils.toDoubleSafe(portfolio.total_qh_mkt_value) + abs(NumberUtils.toDoubleSafe(portfolio.total_qh_mkt_value_s))
        val otcMarketValue = NumberUtils.toDoubleSafe(portfolio.total_mkt_value) + abs(NumberUtils.toDoubleSafe(portfolio.total_mkt_value_s))

        // 持仓盈亏
        text5.text = NumberUtils.formatGroupedString(portfolio.unrealized_margin_pl, 2)

        // night_wind feeds both the night row and the day total.
        val nightWind = NumberUtils.toDoubleSafe(portfolio.night_wind)
        val dayWind = NumberUtils.toDoubleSafe(portfolio.day_wind)
        var holdCFD = "0.0"
        var holdFutures = "0.0"
        // Both keep "0.0" when the shared portfolio, its ext map or the ext entry is absent; otherwise each
        // is the string form of the ext entry.
        if (TradeAccountManager.getInstance().portfolio != null) {
            if (TradeAccountManager.getInstance().portfolio!!.ext != null) {
                val pro = TradeAccountManager.getInstance().portfolio!!
                holdCFD = pro.ext?.get("holdCFD")?.toString() ?: "0.0"
                holdFutures = pro.ext?.get("holdFutures")?.toString() ?: "0.0"
            }
        }

        // 当日总浮动盈亏
        text1.setTextColor(SkinManager.getInstance().getColor(StockFormatter.getColorForValue(text1.context, (holdCFD.toDouble() + nightWind + holdFutures.toDouble()).toFloat())))
        // Day total = holdCFD + night_wind + holdFutures, so 12.5, -2.5 and 0.0 give 10.0. It is
        // written with formatGrouped, while the two rows below use formatSigned.
        text1.text = NumberUtils.formatGrouped((holdCFD.toDouble() + nightWind + holdFutures.toDouble()), 2)
        // 夜间浮动盈亏
        text2.setTextColor(SkinManager.getInstance().getColor(StockFormatter.getColorForValue(text2.context, nightWind.toFloat())))
        // As in each row, the text colour is picked by StockFormatter from the same value that is
        // displayed and resolved through SkinManager.
        text2.text = NumberUtils.formatSigned(nightWind, 2)
        // 投资盈亏
        text3.setTextColor(SkinManager.getInstance().getColor(StockFormatter.getColorForValue(text3.context, (holdCFD.toDouble() + holdFutures.toDouble()).toFloat())))
        // Investment profit leaves out night_wind: with the numbers above it is 12.5 + 0.0 = 12.5.
        text3.text = NumberUtils.formatSigned((holdCFD.toDouble() + holdFutures.toDouble()), 2)
    }
}
