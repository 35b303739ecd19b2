/*
 * Shows the quote panel for one stock. buildFragment puts the stock in the arguments Bundle;
 * onViewCreated reads it back, swaps it for the instance NBApplication returns, and sets the
 * currency label. Each onResume redraws every quote field and subscribes to EventBus, and onPause
 * unsubscribes. While subscribed, a StockEvent whose marketCode matches the held stock triggers
 * another redraw on the main thread.
 */
package com.sina.ggt.quote.detail.plate

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.NBBaseFragment
import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.R
import com.sina.ggt.eventbus.StockEvent
import kotlinx.android.synthetic.main.pankou_plate.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlatePankouFragment : NBBaseFragment<NBFragmentPresenter<*, *>>() {
    /**
     * Read in onViewCreated and then replaced by the application's instance. While it is null,
     * updateUI draws nothing and the currency label gets the Hong Kong dollar text.
     */
    private var stock: Stock? = null

    companion object {
        /**
         * Bundle key shared by buildFragment and onViewCreated; the private setter means only this
         * class can change it.
         */
        var KEY_STOCK = "stock"
            private set

        @JvmStatic
        fun buildFragment(stock: Stock?): PlatePankouFragment {
            val fragment = PlatePankouFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater!!.inflate(R.layout.pankou_plate, container, false)

    override fun onViewCreated(parent: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(parent, savedInstanceState)
        stock = arguments.getParcelable(KEY_STOCK)
        // Swaps the unparcelled copy for the stock NBApplication.getStock returns for it, so every
        // later redraw reads that object.
        stock?.let { stock = NBApplication.from().getStock(it) }
        setMoneyType()
    }

    private fun setMoneyType() {
        // Only a stock whose isUsExchange is true gets the US-dollar text; any other stock, or
        // none, gets the Hong Kong dollar text.
        if (stock?.isUsExchange() == true) {
            tv_money_type.text = "美元"
        } else {
            tv_money_type.text = "港元"
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws before subscribing so the panel is current on return. Registering here and
        // unregistering in onPause keeps the calls paired, because EventBus rejects registering
        // the same subscriber twice.
        updateUI()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    private fun updateUI() {
        stock?.apply {
            // The change color is computed once and shared by price, change and change percent.
            // Open, high and low each get their own color, and the remaining fields keep the
            // layout's color.
            val color = getThemeColor(StockFormatter.getChangeColor(NBApplication.from(), this))
            tv_current_price.text = StockFormatter.formatLastPrice(this)
            tv_current_price.setTextColor(color)
            tv_change.text = StockFormatter.formatChange(this)
            tv_change.setTextColor(color)
            tv_change_percent.text = StockFormatter.formatChangePercent(this)
            tv_change_percent.setTextColor(color)
            tv_jk.text = StockFormatter.formatOpenPrice(this)
            tv_jk.setTextColor(getThemeColor(StockFormatter.getOpenColor(NBApplication.from(), this)))
            tv_zuigao.text = StockFormatter.formatHighPrice(this)
            tv_zuigao.setTextColor(getThemeColor(StockFormatter.getHighColor(NBApplication.from(), this)))
            tv_zuidi.text = StockFormatter.formatLowPrice(this)
            tv_zuidi.setTextColor(getThemeColor(StockFormatter.getLowColor(NBApplication.from(), this)))
            tv_zs.text = StockFormatter.formatPreClosePrice(this)
            tv_cje.text = StockFormatter.formatTurnover(this)
            tv_zsz.text = StockFormatter.formatTotalValue(this)
            tv_cjl.text = StockFormatter.formatVolumeText(this)
            tv_zhenfu.text = StockFormatter.formatAmplitude(this)
            tv_zjs.text = StockFormatter.formatRatioZ(this@PlatePankouFragment.stock)
            tv_djs.text = StockFormatter.formatRatioD(this@PlatePankouFragment.stock)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        if (stock != null && event.stock != null) {
            // TextUtils.equals compares marketCode and treats two nulls as equal.
            if (TextUtils.equals(event.stock.marketCode, stock?.marketCode)) {
                // Events of type 7 are dropped without a redraw.
                if (event.type == 7) return
                updateUI()
            }
        }
    }
}
