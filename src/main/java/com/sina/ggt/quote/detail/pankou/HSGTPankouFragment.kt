/*
 * Shows a quote summary panel for one stock: price, change, open, previous close, volume, turnover
 * rate, high, low, turnover amount, total value, PE and amplitude. The stock arrives through the
 * fragment arguments and is replaced by the application's copy when one exists; updateUI then
 * draws every field from it. The fragment listens on the EventBus only between onResume and
 * onPause, and redraws when an event with the same market code arrives. Tapping the price or the
 * total value opens a currency dialog, and the label bar's popup is placed below the divider line.
 */
package com.sina.ggt.quote.detail.pankou

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nortevio.support.core.utils.ScreenUtils as ScreenUtil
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
import com.sina.ggt.widget.StockLabelBar
import me.grantland.widget.AutofitTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HSGTPankouFragment : NBBaseFragment<NBFragmentPresenter<*, *>>() {

    companion object {
        val KEY_STOCK = "stock"

        /**
         * Stores the stock as a parcelable under KEY_STOCK, and onViewCreated reads it back from
         * there, so the fragment should be created through this method.
         */
        fun buildFragment(stock: Stock): HSGTPankouFragment {
            val fragment = HSGTPankouFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Public and not assigned in this class. The label bar popup opens only when this is non-null
     * and its offset is 0, because a null offset never equals 0.
     */
    var refreshState: RefreshState? = null

    private var stock: Stock? = null

    /**
     * Reused buffer for getLocationOnScreen, where index 1 receives the divider's y position on
     * screen.
     */
    private var stockPopPos = IntArray(2)

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_pankou_hsgt, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stock = arguments.getParcelable(KEY_STOCK)

        //更新最新的stock
        var stockNew: Stock? = NBApplication.from().getStock(this.stock)
        // If the application has no entry for this stock, the one from the arguments is kept.
        if (stockNew != null) {
            stock = stockNew
        }

        requireView().findViewById<TextView>(R.id.tv_price_type).setOnClickListener {
            //神策打点
            SensorsDataHelperUtils.SensorsDataWithElementContent("stock_price", "contract_name", stock!!.name)
            val dialog = CashChangeDialog(context, 1)
            if (!requireView().findViewById<TextView>(R.id.tv_current_price)?.text!!.contains("-") && !requireView().findViewById<TextView>(R.id.tv_current_price)?.text!!.contains("*")) {
                dialog.setCash("CNY", requireView().findViewById<TextView>(R.id.tv_current_price)?.text!!.toString().toDouble())
                dialog.setTitle(getString(R.string.all_icon_closeprice))
                dialog.show()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_zsz_text).setOnClickListener {
            //神策打点
            SensorsDataHelperUtils.SensorsDataWithElementContent("stock_marketvalue", "contract_name", stock!!.name)
            val dialog = CashChangeDialog(context, 2)
            // Unlike the price dialog, this one has no text check and always opens with the value
            // from NumberUtils.getMarketValue.
            dialog.setCash("CNY", NumberUtils.getMarketValue(stock))
            dialog.setTitle(getString(R.string.all_icon_tye))
            dialog.show()
        }


        requireView().findViewById<AutofitTextView>(R.id.tv_zsz).setOnClickListener {
            // Tapping the value forwards to the label's click handler, so both open the same
            // dialog.
            requireView().findViewById<TextView>(R.id.tv_zsz_text).performClick()
        }

        requireView().findViewById<StockLabelBar>(R.id.labelBar).listener = { popWin ->
            if (refreshState?.offset == 0) {
                //重新设置弹框宽高，显示在分割线下方
                popWin.width = ScreenUtil.getScreenWidth(context)
                requireView().findViewById<View>(R.id.v_division).getLocationOnScreen(stockPopPos)
                val popTop = stockPopPos[1]
                // The popup fills the screen below the divider. For example, on a 1920-pixel
                // screen with the divider at y = 600, it is 1320 pixels high.
                popWin.height = ScreenUtil.getScreenHeight(context) - popTop

                popWin.showAtLocation(requireView(), Gravity.NO_GRAVITY, 0, popTop)
            }
        }

    }

    override fun onResume() {
        super.onResume()

        // Paired with unregister in onPause. The immediate updateUI draws any change that happened
        // while the fragment was not subscribed.
        EventBus.getDefault().register(this)
        updateUI()
    }

    override fun onPause() {
        super.onPause()

        // Unregistering here keeps events out while paused and avoids registering twice on the
        // next resume.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Returns early when there is no stock. Price, change and percent share one color taken from
     * the change direction, while open, high and low each get their own color.
     */
    private fun updateUI() {
        val stock = this.stock
        if (stock == null) {
            return
        }

        val themeColor = getThemeColor(StockFormatter.getChangeColor(NBApplication.from(), stock))

        requireView().findViewById<TextView>(R.id.tv_current_price).text = StockFormatter.formatLastPrice(stock)
        requireView().findViewById<TextView>(R.id.tv_current_price).setTextColor(themeColor)
        requireView().findViewById<TextView>(R.id.tv_change).text = StockFormatter.formatChange(stock)
        requireView().findViewById<TextView>(R.id.tv_change).setTextColor(themeColor)
        requireView().findViewById<TextView>(R.id.tv_change_percent).text = StockFormatter.formatChangePercent(stock)
        requireView().findViewById<TextView>(R.id.tv_change_percent).setTextColor(themeColor)

        requireView().findViewById<TextView>(R.id.tv_jk).text = StockFormatter.formatOpenPrice(stock)
        requireView().findViewById<TextView>(R.id.tv_jk).setTextColor(getThemeColor(StockFormatter.getOpenColor(NBApplication.from(), stock)))
        requireView().findViewById<TextView>(R.id.tv_zs).text = StockFormatter.formatPreClosePrice(stock)

        requireView().findViewById<TextView>(R.id.tv_cjl).text = StockFormatter.formatVolumeWithUnit(stock, 100, false) //注意这里要100
        requireView().findViewById<TextView>(R.id.tv_hsl).text = StockFormatter.formatTurnoverRate(stock)

        requireView().findViewById<TextView>(R.id.tv_zuigao).text = StockFormatter.formatHighPrice(stock)
        requireView().findViewById<TextView>(R.id.tv_zuigao).setTextColor(getThemeColor(StockFormatter.getHighColor(NBApplication.from(), stock)))
        requireView().findViewById<TextView>(R.id.tv_zuidi).text = StockFormatter.formatLowPrice(stock)
        requireView().findViewById<TextView>(R.id.tv_zuidi).setTextColor(getThemeColor(StockFormatter.getLowColor(NBApplication.from(), stock)))

        requireView().findViewById<TextView>(R.id.tv_cje).text = StockFormatter.formatTurnover(stock)
        requireView().findViewById<AutofitTextView>(R.id.tv_zsz).text = StockFormatter.formatTotalValue(stock)

        requireView().findViewById<TextView>(R.id.tv_syl).text = StockFormatter.formatPeExcl(stock)
        requireView().findViewById<TextView>(R.id.tv_zf).text = StockFormatter.formatAmplitude(stock)

        requireView().findViewById<StockLabelBar>(R.id.labelBar).setStock(stock)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        val quote = event.stock
        // Ignores events of type 7, events that arrive before a stock is set, and events without a
        // quote.
        if (event.type == 7 || stock == null || quote == null) return
        // Only the market code is compared. The redraw reads this.stock, not the event's quote.
        if (TextUtils.equals(quote.marketCode, stock?.marketCode)) {
            updateUI()
        }
    }

}
