/*
 * Shows a quote summary panel for one Hong Kong or one US index. Each builder parcels one index
 * into the arguments; onViewCreated reads both keys back and hands the non-null index to the label
 * bar. onResume draws the stored index and then subscribes to EventBus. While the fragment is
 * resumed, index events with a matching code replace the stored index and redraw the panel.
 * onPause unsubscribes, so updates arrive only between onResume and onPause. The HK and US draw
 * methods fill the same views by the same rules and differ only in the volume or turnover row.
 */
package com.sina.ggt.quote.detail.pankou

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.USIndex
import com.nortevio.support.core.utils.ScreenUtils
import com.sina.ggt.NBBaseFragment
import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.R
import com.sina.ggt.eventbus.HkindexEvent
import com.sina.ggt.eventbus.UsindexEvent
import com.sina.ggt.ktx.toDecimalStringZero
import com.sina.ggt.quote.detail.IndexDataUtils
import com.sina.ggt.utils.StockUtils
import com.sina.ggt.widget.StockLabelBar

import kotlinx.android.synthetic.main.fragment_pankou_hengsheng.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HKUSPanKouFragment : NBBaseFragment<NBFragmentPresenter<*, *>>() {
    companion object {
        val KEY_HKINDEX = "key_hkindex"
        val KEY_USINDEX = "key_usindex"

        /**
         * Sets only the HK key, so mUsindex stays null and the fragment works as an HK panel; a
         * null hkIndex leaves both fields null and onResume draws nothing.
         */
        @JvmStatic
        fun buildFragment(hkIndex: HKIndex?) = HKUSPanKouFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_HKINDEX, hkIndex)
            }
        }

        /**
         * Sets only KEY_USINDEX, so the fragment works as a US panel.
         */
        @JvmStatic
        fun buildFragment(usIndex: USIndex?) = HKUSPanKouFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_USINDEX, usIndex)
            }
        }
    }

    private var mHkindex: HKIndex? = null
    private var mUsindex: USIndex? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_pankou_hengsheng, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the arguments Bundle set by a builder, or the non-null assertion throws; the key
        // that was not set reads back as null.
        mHkindex = arguments!!.getParcelable<HKIndex>(KEY_HKINDEX)
        mUsindex = arguments!!.getParcelable<USIndex>(KEY_USINDEX)
        labelBar.typeIndex = true
        // The order matters only if both indices were present: the HK stock is applied last and
        // wins.
        mUsindex?.let {
            labelBar.setStock(StockUtils.createUsStockFromUsIndex(it))
        }
        mHkindex?.let {
            labelBar.setStock(StockUtils.createHkStockFromHkIndex(it))
        }
        // Show the popup below the division line, filling the rest of the screen
        labelBar.listener = {
            it.width = ScreenUtils.getScreenWidth(context)
            v_division.getLocationOnScreen(stockPopPos)
            val y = stockPopPos[1]
            it.height = ScreenUtils.getScreenHeight(context) - y
            it.showAtLocation(this@HKUSPanKouFragment.view, Gravity.NO_GRAVITY, 0, y)
        }
    }

    /**
     * Buffer filled by getLocationOnScreen in the popup listener; element 1 is the screen y of the
     * division line.
     */
    private var stockPopPos = IntArray(2)
    override fun onResume() {
        super.onResume()
        // HK is checked first. Drawing before registering shows the stored values, whether from
        // the arguments or from the last matching event, even if no new event arrives.
        if (mHkindex != null) {
            mHkindex?.let {
                updateHKUI(it)
            }
        } else if (mUsindex != null) {
            mUsindex?.let { updateUSUI(it) }
        }
        // Paired with unregister in onPause; events sent while paused are missed, and the next
        // onResume redraws only what was stored before pausing.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    private fun updateUSUI(usIndex: USIndex) {
        tv_cjl_text.text = "成交量"
        val priceColorId = IndexDataUtils.getUSColorResId(usIndex)
        val openPriceColorId = IndexDataUtils.getUSOpenPriceColorResId(usIndex)
        val color = getThemeColor(priceColorId)
        val openPriceColor = getThemeColor(openPriceColorId)
        tv_current_price.text = usIndex.price.toDecimalStringZero(3)
        // A positive change gets an explicit "+", a negative one keeps its own minus sign, and
        // zero gets no sign.
        if (usIndex.upDrop > 0) {
            tv_change.text = "+" + usIndex.upDrop.toDecimalStringZero(3)
        } else {
            tv_change.text = usIndex.upDrop.toDecimalStringZero(3)
        }

        if (usIndex.upDropPercent > 0) {
            tv_change_percent.text = "+" + usIndex.upDropPercent.toDecimalStringZero(2) + "%"
        } else {
            tv_change_percent.text = "${usIndex.upDropPercent.toDecimalStringZero(2)}%"
        }

        // A previous close or open that is zero or negative counts as missing and shows "--".
        if (usIndex.preClose <= 0) {
            tv_zs.text = "--"
        } else {
            tv_zs.text = usIndex.preClose.toDecimalStringZero(3)
        }

        if (usIndex.open <= 0) {
            tv_jk.text = "--"
        } else {
            tv_jk.text = usIndex.open.toDecimalStringZero(3)
        }

        // Only a negative volume counts as missing; zero is formatted normally, and the share unit
        // is appended.
        if (usIndex.volume < 0) {
            tv_cjl.text = "--股"
        } else {
            tv_cjl.text = "${IndexDataUtils.formatNumWithUnitSpecial(usIndex.volume.toDouble())}股"
        }
        // Amplitude is (high − low) / preClose × 100; for example, high 105, low 100 and preClose
        // 100 give 5%. The preClose guard also avoids dividing by zero.
        tv_zf.text = if (usIndex.preClose <= 0) "--" else "${((usIndex.high - usIndex.low) / usIndex.preClose * 100).toDecimalStringZero(2)}%"
        // Price, change and percent share one colour derived from the price; the open price gets
        // its own colour.
        tv_current_price.setTextColor(color)
        tv_change_percent.setTextColor(color)
        tv_change.setTextColor(color)
        tv_jk.setTextColor(openPriceColor)
    }

    @SuppressLint("SetTextI18n")
    private fun updateHKUI(hkIndex: HKIndex) {
        tv_cjl_text.text = "成交额"
        val priceColorId = IndexDataUtils.getHKColorResId(hkIndex)
        val openPriceColorId = IndexDataUtils.getHKOpenPriceColorResId(hkIndex)
        val color = getThemeColor(priceColorId)
        val openPriceColor = getThemeColor(openPriceColorId)
        tv_current_price.text = hkIndex.price.toDecimalStringZero(3)
        if (hkIndex.upDrop > 0) {
            tv_change.text = "+" + hkIndex.upDrop.toDecimalStringZero(3)
        } else {
            tv_change.text = hkIndex.upDrop.toDecimalStringZero(3)
        }

        if (hkIndex.upDropPercent > 0) {
            tv_change_percent.text = "+" + hkIndex.upDropPercent.toDecimalStringZero(2) + "%"
        } else {
            tv_change_percent.text = "${hkIndex.upDropPercent.toDecimalStringZero(2)}%"
        }

        if (hkIndex.preClose <= 0) {
            tv_zs.text = "--"
        } else {
            tv_zs.text = hkIndex.preClose.toDecimalStringZero(3)
        }

        if (hkIndex.open <= 0) {
            tv_jk.text = "--"
        } else {
            tv_jk.text = hkIndex.open.toDecimalStringZero(3)
        }

        // Only a negative cje counts as missing. A valid cje is multiplied by 1000 before
        // formatting, so 2500 is passed as 2,500,000, and no unit text is appended.
        if (hkIndex.cje < 0) {
            tv_cjl.text = "--股"
        } else {
            tv_cjl.text = "${IndexDataUtils.formatNumWithUnitSpecial((hkIndex.cje * 1000).toDouble())}"
        }
        tv_zf.text = if (hkIndex.preClose <= 0) "--" else "${((hkIndex.high - hkIndex.low) / hkIndex.preClose * 100).toDecimalStringZero(2)}%"
        tv_current_price.setTextColor(color)
        tv_change_percent.setTextColor(color)
        tv_change.setTextColor(color)
        tv_jk.setTextColor(openPriceColor)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUsIndexEvent(usindexEvent: UsindexEvent) {
        // Events for other indices, or for a fragment built for HK data, are dropped; codes match
        // ignoring case. The latest event is kept in mUsindex so that onResume redraws current
        // values.
        if (usindexEvent.usIndex != null && mUsindex != null && mUsindex?.code.equals(usindexEvent.usIndex.code, ignoreCase = true)) {
            mUsindex = usindexEvent.usIndex
            updateUSUI(usindexEvent.usIndex)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHkIndexEvent(hkindexEvent: HkindexEvent) {
        // Works like the US handler: events for other codes, or arriving while the fragment holds
        // US data, are ignored, and the latest HK index is stored for onResume.
        if (hkindexEvent.hkIndex != null && mHkindex != null && mHkindex?.code.equals(hkindexEvent.hkIndex.code, ignoreCase = true)) {
            mHkindex = hkindexEvent.hkIndex
            updateHKUI(hkindexEvent.hkIndex)
        }
    }


}
