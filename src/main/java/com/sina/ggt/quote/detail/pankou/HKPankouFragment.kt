/*
 * Shows the quote panel for an HK stock, taken from the fragment arguments and replaced by the
 * application's in-memory copy when one exists. onViewCreated resolves the stock, applies the
 * expand/collapse state, wires the click handlers and sets how the label bar's popup is placed.
 * onResume fills every field through StockFormatter and registers with EventBus, and onPause
 * unregisters. A StockEvent whose market code matches the held stock re-runs updateUI on the main
 * thread. The expanded flag lives in PanKouExpandType.isExpand, outside this fragment, so each new
 * view reads it again.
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
import kotlinx.android.synthetic.main.fragment_pankou_hk.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HKPankouFragment : NBBaseFragment<NBFragmentPresenter<*, *>>() {

    private var stock: Stock? = null
    /**
     * Reused buffer for getLocationOnScreen: index 0 gets the divider's x and index 1 its y on
     * screen.
     */
    private var stockPopPos = IntArray(2)
    /**
     * Set from outside. The label bar popup only opens while this is non-null and its offset is 0.
     */
    var refreshState: RefreshState? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_pankou_hk, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments must come from buildFragment, because the !! throws when no arguments are
        // set.
        stock = arguments!!.getParcelable(KEY_STOCK)
        // onStockEvent never reassigns stock, so every later refresh reads whichever object is
        // chosen here.
        val stockFromMemCache = NBApplication.from().getStock(stock)
        if (stockFromMemCache != null) {
            stock = stockFromMemCache
        }
        //初始化是否展开
        expandLayout()
        //转换现价类型
        expandClick()

        // The popup spans the full screen width and fills from the divider down. For example, with
        // a screen height of 1920 and the divider at y 600, the height is 1320 and the popup is
        // shown at y 600.
        labelBar.listener = { popWin ->
            if (refreshState != null && refreshState?.offset == 0) {
                popWin.width = ScreenUtils.getScreenWidth(context)
                v_division.getLocationOnScreen(stockPopPos)
                val popOffsetY = stockPopPos[1]
                popWin.height = ScreenUtils.getScreenHeight(context) - popOffsetY
                popWin.showAtLocation(this@HKPankouFragment.view, Gravity.NO_GRAVITY, 0, popOffsetY)
            }
        }

    }

    /**
     * Registers the click handlers. Each handler logs an analytics event before acting, and each
     * reads stock!!, so stock must be non-null by then.
     */
    private fun expandClick() {
        tv_price_type.setOnClickListener {
            //神策
            SensorsDataHelperUtils
                    .SensorsDataWithElementContent("stock_price", "contract_name", stock!!.name)
            val dialog = CashChangeDialog(context, 1)
            // 现价为占位符时不弹出对话框
            if (!tv_current_price.text.contains("-") && !tv_current_price.text.contains("*")) {
                dialog.setCash("HK", tv_current_price.text.toString().toDouble())
                val result = getString(R.string.all_icon_closeprice)
                dialog.setTitle(result)
                dialog.show()
            }
        }

        tv_zsz_text.setOnClickListener {
            //神策
            SensorsDataHelperUtils
                    .SensorsDataWithElementContent("stock_marketvalue", "contract_name", stock!!.name)
            // Unlike the price dialog, this one always opens. Its amount comes from
            // NumberUtils.getMarketValue, not from the shown text.
            val dialog = CashChangeDialog(context, 2)
            dialog.setCash("HK", NumberUtils.getMarketValue(stock))
            val result = getString(R.string.all_icon_tye)
            dialog.setTitle(result)
            dialog.show()
        }

        // Tapping the value behaves exactly like tapping its label, including the analytics event.
        tv_zsz.setOnClickListener {
            tv_zsz_text.performClick()
        }

        //点击这一大块区域，切换是否展开
        hk_pankou_layout.setOnClickListener {
            if (expand_layout.visibility == View.GONE) {
                //神策
                SensorsDataHelperUtils
                        .SensorsDataWithElementContent("stock_expand", "contract_name", stock!!.name)
                PanKouExpandType.isExpand = true
                expandLayout()
            } else {
                PanKouExpandType.isExpand = false
                expandLayout()
            }
        }
    }

    /**
     * 设置展开与收缩
     */
    private fun expandLayout() {
        // The panel height is set from a dimension resource for each state. The params object is
        // assigned back so the new height takes effect. expand_layout is shown or hidden to match.
        val layoutParams = hk_pankou_layout.layoutParams
        if (PanKouExpandType.isExpand) {
            expand_img.setImageResource(R.mipmap.icon_stock_triangle_up_white)
            // activity!! throws if the fragment is detached, so this must run while it is
            // attached.
            layoutParams.height = activity!!.resources.getDimension(R.dimen.hk_pan_kou_expand_size).toInt()
            hk_pankou_layout.layoutParams = layoutParams
            expand_layout.visibility = View.VISIBLE
        } else {
            expand_img.setImageResource(R.mipmap.icon_stock_triangle_down_white)
            layoutParams.height = activity!!.resources.getDimension(R.dimen.hk_pan_kou_not_expand_size).toInt()
            hk_pankou_layout.layoutParams = layoutParams
            expand_layout.visibility = View.GONE
        }
    }

    /**
     * The screen is filled first, and updates arrive only after registering. Pairing register here
     * with unregister in onPause avoids EventBus's "already registered" error on the next resume.
     */
    override fun onResume() {
        super.onResume()
        updateUI()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Does nothing while stock is null.
     */
    private fun updateUI() {
        stock?.let {
            // One color, derived from the stock's change, is shared by the price, the change and
            // the change percent. Open, high and low each get their own color.
            val changeColor = getThemeColor(StockFormatter.getChangeColor(NBApplication.from(), it))
            //现价
            tv_current_price.text = StockFormatter.formatLastPrice(it)
            tv_current_price.setTextColor(changeColor)
            //涨跌
            tv_change.text = StockFormatter.formatChange(it)
            tv_change.setTextColor(changeColor)
            //涨跌幅
            tv_change_percent.text = StockFormatter.formatChangePercent(it)
            tv_change_percent.setTextColor(changeColor)
            //今开
            tv_jk.text = StockFormatter.formatOpenPrice(it)
            tv_jk.setTextColor(getThemeColor(StockFormatter.getOpenColor(NBApplication.from(), it)))
            //昨收
            tv_zs.text = StockFormatter.formatPreClosePrice(it)
            //成交量
            tv_cjl.text = StockFormatter.formatVolumeText(it)
            //换手率
            tv_hsl.text = StockFormatter.formatTurnoverRate(it)
            //最高
            tv_zuigao.text = StockFormatter.formatHighPrice(it)
            tv_zuigao.setTextColor(getThemeColor(StockFormatter.getHighColor(NBApplication.from(), it)))
            //最低
            tv_zuidi.text = StockFormatter.formatLowPrice(it)
            tv_zuidi.setTextColor(getThemeColor(StockFormatter.getLowColor(NBApplication.from(), it)))
            //成交额
            tv_cje.text = StockFormatter.formatTurnover(it)
            //总市值
            tv_zsz.text = StockFormatter.formatMarketCap(it)
            //市盈率
            tv_syl.text = StockFormatter.formatPriceToNav(it)
            //总股本
            tv_zgb.text = StockFormatter.formatSharesOut(it)
            //52周最低
            tv_52low.text = StockFormatter.formatWk52Low(it)
            //52周最高
            tv_52high.text = StockFormatter.formatWk52High(it)
            //每手
            tv_ms.text = StockFormatter.formatTradingUnit(it)
            //股息
            tv_gx.text = StockFormatter.formatTtmDividendShares(it)
            //每股收益
            tv_mgsy.text = StockFormatter.formatTtmEpsExcl(it)
            //振幅
            tv_zf.text = StockFormatter.formatAmplitude(it)
            //每手金额
            tv_msje.text = StockFormatter.formatLotValue(it)
            //股息率
            tv_gxl.text = StockFormatter.formatTtmDividendYield(it)
            //流动市值
            tv_ltsz.text = StockFormatter.formatMarketValue(it)
            //流动股本
            tv_ltgb.text = StockFormatter.formatFloatShares(it)
            tv_syttm.text = StockFormatter.formatPeRatio(it)
            tv_syj.text = StockFormatter.formatForecastPeRatio(it)
            //每股净资产
            tv_mgjzc.text = StockFormatter.formatNav(it)
            // Passes the same stock to the label bar, which the popup listener above relies on.
            labelBar.setStock(it)
        }
    }

    /**
     * MAIN thread mode lets the handler touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(stockEvent: StockEvent) {
        val quotation = stockEvent.stock
        // Events of type 7 are dropped before any check.
        if (stockEvent.type == 7) {
            return
        }
        // Only the market code is compared. The view then redraws from the held stock, not from
        // the event's quotation.
        if (stock != null && quotation != null && TextUtils.equals(quotation.marketCode, stock?.marketCode)) {
            updateUI()
        }
    }

    companion object {
        val KEY_STOCK = "stock"

        /**
         * Creates the fragment with the stock stored under KEY_STOCK, which is the only way
         * onViewCreated finds its stock.
         */
        fun buildFragment(stock: Stock): HKPankouFragment {
            val fragment = HKPankouFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }
}
