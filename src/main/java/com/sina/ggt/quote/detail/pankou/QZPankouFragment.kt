/*
 * Shows a futures quote panel for one stock taken from the fragment arguments: price, change,
 * open, previous close, volume, high, low, contract unit and per-hand size. onViewCreated reads
 * the stock, switches to the application's cached copy when there is one, and sets up the label
 * bar popup. onResume fills the views through updateUI and registers on the EventBus, and onPause
 * unregisters. While registered, a stock event with the same marketCode calls updateUI again,
 * which reattaches the click listeners each time.
 */
package com.sina.ggt.quote.detail.pankou

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nortevio.support.core.utils.ScreenUtils
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.lorneza.trade.view.CashChangeDialog
import com.sina.ggt.NBApplication
import com.sina.ggt.NBBaseFragment
import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.R
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.navigation.NavUrlConfig
import com.sina.ggt.navigation.NavUrlType
import com.sina.ggt.navigation.NuggetNavigationUtil
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.widget.RefreshState
import com.sina.ggt.widget.StockLabelBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 显示 期指 盘口
 */

class QZPankouFragment : NBBaseFragment<NBFragmentPresenter<*, *>>() {

    /**
     * Reused buffer for getLocationOnScreen. Index 1 holds the screen y of the division view,
     * which is where the popup starts.
     */
    private var stockPopPos = IntArray(2)
    /**
     * Set from outside the fragment. The popup opens only when this is non-null and its offset is
     * 0.
     */
    var refreshState: RefreshState? = null
    private var stock: Stock? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_pankou_qz, container, false)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument is read with no null check, so the fragment needs arguments holding
        // KEY_STOCK, as buildFragment supplies.
        stock = arguments.getParcelable(KEY_STOCK)
        // The application's copy replaces the argument stock only when getStock returns non-null.
        val s = NBApplication.from().getStock(stock)
        if (s != null) stock = s

        getView().findViewById<StockLabelBar>(R.id.labelBar).listener = listener@{ popWin ->
            val state = refreshState
            if (state == null || state.offset != 0) {
                return@listener
            }
            // The popup fills the rest of the screen below the division view. For example, a
            // screen height of 1920 with the view at y 600 gives a height of 1320.
            popWin.width = ScreenUtils.getScreenWidth(context)
            getView().findViewById<View>(R.id.v_division).getLocationOnScreen(stockPopPos)
            val y = stockPopPos[1]
            popWin.height = ScreenUtils.getScreenHeight(context) - y
            popWin.showAtLocation(getView(), Gravity.NO_GRAVITY, 0, y)
        }

    }

    override fun onResume() {
        super.onResume()
        updateUI()
        // Registering after updateUI means the views already hold current data before any event
        // arrives.
        EventBus.getDefault().register(this)
    }


    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        val KEY_STOCK = "stock"

        /**
         * Wraps the stock in a Bundle under KEY_STOCK, which onViewCreated reads back.
         */
        fun buildFragment(stock: Stock): QZPankouFragment {
            val fragment = QZPankouFragment()
            val args = Bundle()
            args.putParcelable(KEY_STOCK, stock)
            fragment.arguments = args
            return fragment
        }
    }

    private fun updateUI() {
        val stock = this.stock
        if (stock != null) {
            // One change color is shared by the price, change and percent views.
            val color = getThemeColor(NBApplication.from().let { StockFormatter.getChangeColor(it, stock) })
            // Set below from the market code and read later by the price-unit click listener. It
            // stays empty when stockDetail is null.
            var market:String = ""
            getView().findViewById<TextView>(R.id.tv_current_price).text = StockFormatter.formatLastPrice(stock)
            getView().findViewById<TextView>(R.id.tv_current_price).setTextColor(color)

            getView().findViewById<TextView>(R.id.tv_change).text = StockFormatter.formatChange(stock)
            getView().findViewById<TextView>(R.id.tv_change).setTextColor(color)

            getView().findViewById<TextView>(R.id.tv_change_percent).text = StockFormatter.formatChangePercent(stock)
            getView().findViewById<TextView>(R.id.tv_change_percent).setTextColor(color)

            //今开
            getView().findViewById<TextView>(R.id.tv_jk).text = StockFormatter.formatOpenPrice(stock)
            val openColor = getThemeColor(NBApplication.from().let { StockFormatter.getOpenColor(it, stock) })
            getView().findViewById<TextView>(R.id.tv_jk).setTextColor(openColor)

            //昨收
            getView().findViewById<TextView>(R.id.tv_zs).text = StockFormatter.formatPreClosePrice(stock)

            //成交量
            getView().findViewById<TextView>(R.id.tv_cjl).text = StockFormatter.formatVolumeWithUnit(stock, 1, false)

            //最高
            getView().findViewById<TextView>(R.id.tv_zuigao).text = StockFormatter.formatHighPrice(stock)
            val highColor = getThemeColor(StockFormatter.getHighColor(NBApplication.from(), stock))
            getView().findViewById<TextView>(R.id.tv_zuigao).setTextColor(highColor)

            //最低
            getView().findViewById<TextView>(R.id.tv_zuidi).text = StockFormatter.formatLowPrice(stock)
            val lowColor = getThemeColor(StockFormatter.getLowColor(NBApplication.from(), stock))
            getView().findViewById<TextView>(R.id.tv_zuidi).setTextColor(lowColor)
             // Units and per-hand size are written only when detail exists. Otherwise the views
             // keep their earlier or layout text.
             if (stock.stockDetail != null) {
                 // These four market codes, compared ignoring case, are priced in points of Hong
                 // Kong dollars and use the HK label. COMEX uses ounces, and every other market
                 // uses US dollar points.
                 if ("HK".equals(stock.market, true) || "HKEX".equals(stock.market, true) || "HKSE".equals(stock.market, true)||"FHSI".equals(stock.market, true)) {
                     getView().findViewById<TextView>(R.id.tv_contract_unit).text = stock.stockDetail.contractUnit + "港元/点"
                     getView().findViewById<TextView>(R.id.tv_cur_price_unit).text = "点"
                     market = "HK"
                 } else if (stock.market.equals("COMEX", ignoreCase = true)) {
                     getView().findViewById<TextView>(R.id.tv_contract_unit).text = stock.stockDetail.contractUnit + "盎司"
                     getView().findViewById<TextView>(R.id.tv_cur_price_unit).text = "美元/盎司"
                     market = "US"
                 } else {
                     getView().findViewById<TextView>(R.id.tv_contract_unit).text = stock.stockDetail.contractUnit + "美元/点"
                     getView().findViewById<TextView>(R.id.tv_cur_price_unit).text ="点"
                     market = "US"
                 }
                 getView().findViewById<TextView>(R.id.tv_perhand).text = stock.stockDetail.perHand
             }
            // A tap records an analytics event with the contract name, then may show the dialog
            // with the value of one contract.
            getView().findViewById<TextView>(R.id.tv_cur_price_unit).setOnClickListener {
                val view = CashChangeDialog(context, 1)
                SensorsDataHelperUtils.SensorsDataWithElementContent("stock_price","contract_name",this.stock!!.name)
                // The dialog is skipped when there is no detail, or when the shown price contains
                // "-" or "*". Such text would not parse as a number.
                if (this.stock?.stockDetail == null || getView().findViewById<TextView>(R.id.tv_current_price).text.contains("-") || getView().findViewById<TextView>(R.id.tv_current_price).text.contains("*")) {
                } else {
                    // The value is the shown price text times the contract unit. For example, a
                    // price of 25000 and a unit of 50 give 1250000, labeled by market.
                    view.setCash(market, (getView().findViewById<TextView>(R.id.tv_current_price).text.toString().toDouble() * this.stock!!.stockDetail.contractUnit.toDouble()))
                    view.setTitle("一手合约价值")
                    view.show()
                }

            }

            getView().findViewById<TextView>(R.id.tv_contract_unit).setOnClickListener {
                // Tapping the contract unit opens the futures help page.
                NuggetNavigationUtil.navigate(context,NavUrlConfig.getUrl(NavUrlType.FUTURE_HELP))
            }

            getView().findViewById<StockLabelBar>(R.id.labelBar).setStock(stock)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        // Events of type 7 never trigger a redraw.
        if (event.type == 7) {
            return
        }
        if (stock != null && event.stock != null) {
            // Only events for the same marketCode redraw the panel. Events for other stocks are
            // ignored.
            if (TextUtils.equals(event.stock.marketCode, stock?.marketCode)) {
                updateUI()
            }
        }

    }
}
