/*
 * Shows a quote panel for one stock passed in through the fragment arguments, and uses the
 * application's cached copy of that stock instead when one exists. onViewCreated applies the
 * expanded or collapsed layout, wires the price and market-value dialogs and positions the label
 * bar's popup. onResume fills every field through updateUI and updatePanPrePostUI and then
 * registers on EventBus, and onPause unregisters, so stock events arrive only while the fragment
 * is resumed. Matching StockEvents rerun the same two update methods. The expanded state is kept
 * in the shared PanKouExpandType.isExpand flag rather than in the fragment.
 */
package com.sina.ggt.quote.detail.pankou

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortevio.support.core.utils.ScreenUtils
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.lorneza.trade.util.NumberUtils
import com.lorneza.trade.view.CashChangeDialog
import com.sina.ggt.NBApplication
import com.sina.ggt.NBBaseFragment
import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.R
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.widget.RefreshState
import kotlinx.android.synthetic.main.fragment_pankou_us2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class USPankouFragment : NBBaseFragment<NBFragmentPresenter<*, *>>() {


    companion object {
        val KEY_STOCK = "stock"
        /**
         * The stock is stored as a parcelable under KEY_STOCK, and onViewCreated reads it back
         * from the arguments with the same key.
         */
        fun buildFragment(stock: Stock): USPankouFragment {
            val fragment = USPankouFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Starts as the argument copy and may be replaced by the application's instance; while it is
     * null, both update methods do nothing.
     */
    private var stock: Stock? = null
    /**
     * Assigned from outside; while it is null the offset check fails, so the label bar popup is
     * never shown.
     */
    var refreshState: RefreshState? = null
    /**
     * A reused buffer that getLocationOnScreen fills with the divider's x and y screen
     * coordinates.
     */
    private var stockPopPos = IntArray(2)

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_pankou_us2, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stock = arguments.getParcelable(KEY_STOCK)
        // The application's instance is used only when getStock returns non-null; otherwise the
        // argument copy stays.
        NBApplication.from().getStock(stock)?.let {
            stock = it
        }

        // The layout is applied before the click handlers are wired, so the initial height already
        // matches the shared flag, which may have been set on another page.
        expandLayout()
        expandClick()

        labelBar.listener = { popWin ->
            // Only show the popup while the page is scrolled to the top; it fills the screen below the divider
            if (refreshState?.offset == 0) {
                popWin.width = ScreenUtils.getScreenWidth(context)
                // Example: if the divider's top is at y=400 on a 1920-pixel screen, the popup is
                // 1520 pixels tall and placed at y=400, covering everything below the divider.
                v_division.getLocationOnScreen(stockPopPos)
                val popY = stockPopPos[1]
                popWin.height = ScreenUtils.getScreenHeight(context) - popY
                popWin.showAtLocation(this.view, Gravity.NO_GRAVITY, 0, popY)
            }
        }
    }

    private fun expandClick() {
        tv_price_type.setOnClickListener {
            SensorsDataHelperUtils.SensorsDataWithElementContent("stock_price","contract_name",stock!!.name)
            val dialog = CashChangeDialog(context, 1)
            if (!tv_current_price.text.contains("-") && !tv_current_price.text.contains("*")) {
                dialog.setCash("US", tv_current_price.text.toString().toDouble())
                dialog.setTitle(getString(R.string.all_icon_closeprice))
                dialog.show()
            }
        }
        tv_zsz_text.setOnClickListener {
            SensorsDataHelperUtils.SensorsDataWithElementContent("stock_marketvalue","contract_name",stock!!.name)
            val dialog = CashChangeDialog(context, 2)
            // The market value comes from NumberUtils and the stock, not from displayed text, so
            // no text check is made here.
            dialog.setCash("US", NumberUtils.getMarketValue(stock))
            dialog.setTitle(getString(R.string.all_icon_tye))
            dialog.show()
        }
        tv_zsz.setOnClickListener {
            // Tapping the value reuses the label's handler, so both log the same event and open
            // the same dialog.
            tv_zsz_text.performClick()
        }
        // The toggle reads the current visibility of expand_layout, not the flag, then writes the
        // flag and reapplies the layout from it.
        us_pankou_main_layout.setOnClickListener {
            if (expand_layout.visibility == View.GONE) {
                SensorsDataHelperUtils.SensorsDataWithElementContent("stock_expand","contract_name",stock!!.name)
                PanKouExpandType.isExpand = true
                expandLayout()
            } else {
                PanKouExpandType.isExpand = false
                expandLayout()
            }
        }
    }

    /**
     * Sets the arrow icon, the panel height from a dimension resource truncated with toInt, and
     * expand_layout's visibility together, so all three always match the flag.
     */
    private fun expandLayout() {
        val layoutParam = us_pankou_layout.layoutParams
        if (PanKouExpandType.isExpand) {
            expand_img.setImageResource(R.mipmap.icon_stock_triangle_up_white)
            layoutParam.height = activity.resources.getDimension(R.dimen.us_pan_kou_expand_size).toInt()
            us_pankou_layout.layoutParams = layoutParam
            expand_layout.visibility = View.VISIBLE
        } else {
            expand_img.setImageResource(R.mipmap.icon_stock_triangle_down_white)
            layoutParam.height = activity.resources.getDimension(R.dimen.us_pan_kou_not_expand_size).toInt()
            us_pankou_layout.layoutParams = layoutParam
            expand_layout.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        updateUI()
        updatePanPrePostUI()
        // Registration comes after the first refresh and is paired with the unregister in onPause,
        // which keeps the calls balanced across resume cycles.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Price, change and change percent share one colour from getChangeColor, while open, high and
     * low each get their own colour; the stock is finally handed to labelBar.
     */
    fun updateUI() {
        stock?.let { stock ->
            val color = getThemeColor(StockFormatter.getChangeColor(NBApplication.from(), stock))

            // 当前
            tv_current_price.text = StockFormatter.formatLastPrice(stock)
            tv_current_price.setTextColor(color)

            tv_change.text = StockFormatter.formatChange(stock)
            tv_change.setTextColor(color)

            tv_change_percent.text = StockFormatter.formatChangePercent(stock)
            tv_change_percent.setTextColor(color)

            tv_jk.text = StockFormatter.formatOpenPrice(stock)
            tv_jk.setTextColor(getThemeColor(StockFormatter.getOpenColor(NBApplication.from(), stock)))
            tv_zs.text = StockFormatter.formatPreClosePrice(stock)

            tv_cjl.text = StockFormatter.formatVolumeText(stock)
            tv_hsl.text = StockFormatter.formatTurnoverRate(stock)

            tv_zuigao.text = StockFormatter.formatHighPrice(stock)
            tv_zuigao.setTextColor(getThemeColor(StockFormatter.getHighColor(NBApplication.from(), stock)))
            tv_zuidi.text = StockFormatter.formatLowPrice(stock)
            tv_zuidi.setTextColor(getThemeColor(StockFormatter.getLowColor(NBApplication.from(), stock)))
            tv_cje.text = StockFormatter.formatTurnover(stock)

            tv_zsz.text = StockFormatter.formatMarketCap(stock)
            tv_syl.text = StockFormatter.formatPriceToNav(stock)

            tv_zgb.text = StockFormatter.formatSharesOut(stock)
            tv_gx.text = StockFormatter.formatTtmDividendShares(stock)
            tv_mgsy.text = StockFormatter.formatTtmEpsExcl(stock)

            tv_zf.text = StockFormatter.formatAmplitude(stock)
            tv_gxl.text = StockFormatter.formatTtmDividendYield(stock)

            tv_ms.text = StockFormatter.formatTradingUnit(stock)
            tv_msje.text = StockFormatter.formatLotValue(stock)
            tv_syttm.text = StockFormatter.formatPeRatio(stock)
            tv_syj.text = StockFormatter.formatForecastPeRatio(stock)
            tv_mgjzc.text = StockFormatter.formatNav(stock)
            labelBar.setStock(stock)
        }
    }


    fun updatePanPrePostUI() {
        stock?.let { stock ->
            if (stock.status == 13) {
                pan_pre_post_container.visibility = View.VISIBLE
            } else {
                pan_pre_post_container.visibility = View.GONE
            }
            // 判断盘前盘后
            var state = 0
            when {
                (stock.status == 4 || stock.status == 13) && stock.dynaQuotation != null && stock.dynaQuotation.postData != null && stock.dynaQuotation.postData.lastPrice > 0 -> {
                    pan_pre_post_container.visibility = View.VISIBLE
                    tv_pan_text.text = "盘后"
                    state = 2
                }
                // Only status 12 with a positive pre-market lastPrice reaches this branch.
                stock.status == 12 && stock.dynaQuotation != null && stock.dynaQuotation.preData != null && stock.dynaQuotation.preData.lastPrice > 0 -> {
                    pan_pre_post_container.visibility = View.VISIBLE
                    tv_pan_text.text = "盘前"
                    state = 1
                }
                else -> pan_pre_post_container.visibility = View.GONE
            }

            // With state 0 the container is hidden and its fields keep their previous text.
            if (state > 0) {
                // The colour call reads the field this.stock, while the other calls use the
                // let-local stock.
                val color = getThemeColor(StockFormatter.getChangeColorWithSession(NBApplication.from(), this.stock, state))
                // 当前
                tv_pan_price.text = StockFormatter.formatPriceWithSession(stock, false, state)
                tv_pan_price.setTextColor(color)
                tv_pan_updrop.text = StockFormatter.formatChangeAmount(stock, false, state)
                tv_pan_updrop.setTextColor(color)
                tv_pan_updrop_percent.text = StockFormatter.formatChangePercentValue(stock, false, state)
                tv_pan_updrop_percent.setTextColor(color)
                // The time is formatted as HH:mm, with a fixed suffix appended.
                tv_pan_time.text = StockFormatter.formatTimeWithSession(stock, "HH:mm", state) + " 美东时间"
            }
        }
    }


    /**
     * Delivered on the main thread because the handler updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        // Events are matched by marketCode only; the event's stock object is not stored, and both
        // updates reread the field.
        if (stock != null && event.stock != null && TextUtils.equals(event.stock.marketCode, stock?.marketCode)) {
            // Events of type 7 refresh only the extended session panel; every other type refreshes
            // the main fields as well.
            if (event.type != 7) {
                updateUI()
            }
            updatePanPrePostUI()
        }
    }

}
