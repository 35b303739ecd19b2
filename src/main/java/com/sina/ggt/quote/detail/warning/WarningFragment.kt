/*
 * Shows a screen where the user sets up to four price alerts for one stock: price rises to, price
 * falls to, percent rise and percent fall. The stock comes from the fragment arguments and fills
 * the header. The presenter then loads any saved warnings into the fields and pushes live quotes,
 * which refresh currentPrice. Text watchers keep each switch, an enable flag and the add button in
 * step with the fields, and price edits show a popup with the percent change from currentPrice. On
 * submit, four Warning objects are built from the fields and handed to the presenter with the
 * previously loaded list.
 */
package com.sina.ggt.quote.detail.warning

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.nortevio.mvp.framework.model.RxModel
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.Quotation
import com.nortevio.ngt.quotation.data.USIndex
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.dialog.LiveHintDialog
import com.sina.ggt.dialog.LoadingDialog
import com.sina.ggt.httpprovider.data.Warning
import com.sina.ggt.ktx.getRuleIds
import com.sina.ggt.ktx.getValue
import com.sina.ggt.ktx.pattern1
import com.sina.ggt.ktx.pattern2
import com.sina.ggt.ktx.pattern3
import com.sina.ggt.ktx.pattern4
import com.sina.ggt.ktx.toDecimalString
import com.sina.ggt.quote.detail.IndexDataUtils
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.utils.StockUtils
import com.sina.ggt.utils.TextSpanUtils
import com.sina.ggt.utils.ToastUtils
import com.sina.ggt.widget.SwitchButton

import kotlinx.android.synthetic.main.fragment_warning.*

import q.rorbin.badgeview.DisplayUtil

import kotlin.math.abs

class WarningFragment : NBLazyFragment<WarningPresenter>(), WarningView {

    private var loadingDialog: LoadingDialog? = null
    private var notificationDialog: LiveHintDialog? = null
    /**
     * Set only in getStockData; any use before onViewCreated, or when no arguments were passed,
     * throws because it is lateinit.
     */
    private lateinit var stock: Stock
    /**
     * Indexed 0 to 3 by createNewsWarningList, one id per alert row, so it needs at least four
     * entries.
     */
    private lateinit var ruleIds: List<String>
    private var popupWindow: PopupWindow? = null
    private var popLayout: LinearLayout? = null
    private var popTv: TextView? = null
    private var currentPrice = ""
    /**
     * The four flags are written only by the text watchers; showSingleWarning fills the fields
     * without touching them.
     */
    private var isPriceUpEnable: Boolean = false
    private var isPriceDownEnable: Boolean = false
    private var isPerUpEnable: Boolean = false
    private var isPerDownEnable: Boolean = false
    /**
     * Warnings loaded by showSingleWarning; while non-empty it keeps the add button enabled and is
     * sent to the presenter as the existing set.
     */
    private var warningList: List<Warning> = emptyList()

    companion object {
        @JvmField
        var KEY_STOCK = "stock"

        @JvmStatic
        fun buildFragment(stock: Stock): WarningFragment {
            val warningFragment = WarningFragment()
            val bundle = Bundle().apply {
                putParcelable(KEY_STOCK, stock)
            }
            warningFragment.arguments = bundle
            return warningFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_warning, container, false)
    }

    /**
     * Order matters: getStockData sets stock and ruleIds before initEditFilter reads stock, and
     * the popup exists before any watcher can show it. The final updateAddWarningUI disables the
     * button, since all flags start false and warningList is empty.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        warning_pc.justShowProgress()
        setTitleBar()
        getStockData()
        initPopWindows()
        initAddWarningClickListener()
        initEditFilter()
        initEditListener()
        initSwitchListener()
        updateAddWarningUI()
    }

    /**
     * Re-checked on every resume so the hint hides once the user comes back from system settings
     * with notifications enabled.
     */
    override fun onResume() {
        super.onResume()
        showNotificationTv()
    }

    /**
     * The popup is dismissed first so it does not stay shown after the fragment's views are torn
     * down.
     */
    override fun onDestroyView() {
        popupWindow?.dismiss()
        super.onDestroyView()
    }

    private fun showNotificationTv() {
        if (!checkNotificationPermission()) {
            warning_notification_tv.visibility = View.VISIBLE
            warning_notification_tv.text = TextSpanUtils.getWarningNotificationClickSpan(activity, object : TextSpanUtils.SPanTextClickInterface {
                override fun textClick() {
                    gotoNotificationSetting()
                }
            })
            warning_notification_tv.movementMethod = LinkMovementMethod.getInstance()
        } else {
            warning_notification_tv.visibility = View.GONE
        }
    }

    /**
     * Prices get 2 decimals when StockUtils.isHsNotHGT is true for the stock and 3 otherwise.
     * Percent fields always get 2 decimals, with a rise capped at 1000 and a fall at 100.
     */
    private fun initEditFilter() {
        stock.let {
            if (StockUtils.isHsNotHGT(it)) {
                setFilter(price_up_et, 2, 100000)
                setFilter(price_down_et, 2, 10000)
            } else {
                setFilter(price_up_et, 3, 100000)
                setFilter(price_down_et, 3, 10000)
            }

            setFilter(per_up_et, 2, 1000)
            setFilter(per_down_et, 2, 100)
        }
    }

    override fun showContent() {
        warning_pc.showContent()
    }

    fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity)
        }
        loadingDialog?.setCancelable(false)
        loadingDialog?.setCanceledOnTouchOutside(false)
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * The dialog is built once and reused, but its listener is set again on each call. Confirm
     * opens the settings page, and cancel finishes the host activity, leaving the screen.
     */
    private fun showDialog() {
        if (notificationDialog == null) {
            notificationDialog = LiveHintDialog(activity)
            notificationDialog?.apply {
                setTitleText("您尚未开启示例应用的推送提醒功能")
                setContentText("")
                setLeftText("放弃预警")
                setRightText("立即设置")
            }
        }
        notificationDialog?.setOnLiveHintListener(object : LiveHintDialog.OnLiveHintListener {
            override fun onLiveHintConfirm() {
                gotoNotificationSetting()
            }

            override fun onLiveHintCancel() {
                activity.finish()
            }

        })
        notificationDialog?.show()
    }

    /**
     * Uses the standard application-details settings action for this package, where the user can
     * switch notifications on.
     */
    private fun gotoNotificationSetting() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", activity.packageName, null)
        this.startActivity(intent)
    }

    /**
     * Always returns four warnings in the fixed order price up, price down, percent up, percent
     * down. A row that is switched off or empty gets an empty rule string rather than being left
     * out.
     */
    private fun createNewsWarningList(): List<Warning> {
        val priceUpWarning = Warning().apply {
            ruleId = ruleIds[0]
            rule = getRule1Text()
        }

        val priceDownWarning = Warning().apply {
            ruleId = ruleIds[1]
            rule = getRule2Text()
        }

        val perUpWarning = Warning().apply {
            ruleId = ruleIds[2]
            rule = getRule3Text()
        }

        val perDownWarning = Warning().apply {
            ruleId = ruleIds[3]
            rule = getRule4Text()
        }

        return listOf(priceUpWarning, priceDownWarning, perUpWarning, perDownWarning)
    }

    /**
     * 添加预警的点击操作
     */
    private fun initAddWarningClickListener() {

        tv_add_warning.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Saving only goes ahead when notifications are enabled; otherwise
                        // checkLegal has already shown the dialog.
                        if (checkLegal()) {
                            showLoading()
                            SensorsDataHelperUtils.SensorsDataWithNameSymbol("设置预警页", "股票预警", stock.name, stock.symbol)
                            // The loading dialog stays up until saveWarningSuccess or
                            // saveWarningError hides it.
                            presenter.saveOrUpdateWarning(stock, warningList, createNewsWarningList())
                        }
                    }
                }
        )
    }

    private fun getRule1Text(): String {
        val etPriceUp: String = price_up_et.text.toString().trim()
        // The rule is pattern1 followed by the trimmed text, for example pattern1 + "12.5"; it is
        // empty if the switch is off or the field is blank.
        return if (price_up_switch.isChecked && etPriceUp.isNotEmpty()) {
            pattern1 + etPriceUp
        } else {
            ""
        }
    }

    private fun getRule2Text(): String {
        val etPriceDown: String = price_down_et.text.toString().trim()
        return if (price_down_switch.isChecked && etPriceDown.isNotEmpty()) {
            pattern2 + etPriceDown
        } else {
            ""
        }
    }

    private fun getRule3Text(): String {
        val etPerUp: String = per_up_et.text.toString().trim()
        return if (per_up_switch.isChecked && etPerUp.isNotEmpty() && etPerUp != ".") {
            pattern3 + (etPerUp.toDouble() / 100).toDecimalString(4)
        } else {
            ""
        }
    }

    private fun getRule4Text(): String {
        val etPriceDown: String = per_down_et.text.toString().trim()
        return if (per_down_switch.isChecked && etPriceDown.isNotEmpty() && etPriceDown != ".") {
            // The fall is negated before storing, so an entry of "3" becomes -0.03;
            // showSingleWarning takes abs to show it again as 3.
            pattern4 + (-etPriceDown.toDouble() / 100).toDecimalString(4)
        } else {
            ""
        }
    }

    private fun checkNotificationPermission(): Boolean {
        // Below KitKat no check is made, and notifications are treated as enabled.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val manager = NotificationManagerCompat.from(activity)
            manager.areNotificationsEnabled()
        } else {
            true
        }
    }

    private fun checkLegal(): Boolean {
        if (!checkNotificationPermission()) {
            showDialog()
            return false
        }
        return true
    }

    override fun createPresenter(): WarningPresenter {
        return WarningPresenter(RxModel(), this)
    }

    private fun setTitleBar() {
        title_bar.showRight(2)
        title_bar.setTitle("设置预警")
        title_bar.setRightText("全部预警")
        title_bar.setRightTextAction(object : View.OnClickListener {
            override fun onClick(view: View?) {

                //神策埋点
                SensorsDataHelperUtils.SensorsDataWithTitleContent("设置预警页", "全部预警")

                activity.startActivity(AllWarningActivity.buildIntent(activity))
            }
        })
    }

    /**
     * 如果已设置预警，则加载预警数据
     */
    override fun showSingleWarning(list: List<Warning>) {
        // An empty list leaves the form blank and the button label unchanged.
        if (!list.isEmpty()) {
            warningList = list
            tv_add_warning.setText("保存")
            tv_add_warning.setBackground(SkinManager.getInstance().getDrawable(R.drawable.ggt_bg_button_item))
            // Each warning is matched by which pattern its rule contains, so one warning can fill
            // more than one row if its rule contains several patterns. Percent values are stored
            // as fractions and multiplied by 100, so 0.05 shows as 5 with two decimals.
            list.forEach {
                if (it.rule.indexOf(pattern1) >= 0) {
                    // A missing value falls back to 0.0, which fills the field with zero and still
                    // switches the row on.
                    price_up_et.setText((it.getValue() ?: 0.0).toDecimalString(3))
                    price_up_switch.isChecked = true
                }

                if (it.rule.indexOf(pattern2) >= 0) {
                    price_down_et.setText((it.getValue() ?: 0.0).toDecimalString(3))
                    price_down_switch.isChecked = true
                }

                if (it.rule.indexOf(pattern3) >= 0) {
                    per_up_et.setText(((it.getValue() ?: 0.0) * 100).toDecimalString(2))
                    per_up_switch.isChecked = true
                }

                if (it.rule.indexOf(pattern4) >= 0) {
                    per_down_et.setText(abs((it.getValue() ?: 0.0) * 100).toDecimalString(2))
                    per_down_switch.isChecked = true
                }
            }
        }
    }

    private fun getStockData() {
        // With no arguments nothing is set, and the later use of the lateinit stock throws.
        arguments?.let {
            // The parcelled stock is passed to the application's getStock, and the returned stock
            // is what the screen uses.
            stock = NBApplication.from().getStock(it.getParcelable(KEY_STOCK))
            ruleIds = stock.getRuleIds()
            setHeadData(stock)
        }
    }

    private fun setHeadData(stock: Stock?) {

        stock?.let {

            // The market label is chosen in the order US, HK, Shanghai, Shenzhen; a stock matching
            // none of these keeps whatever image the layout had.
            if (it.isUsExchange()) {
                warning_iv.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_us))
            } else if (it.isHkExchange()) {
                warning_iv.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_hk))
            } else if (StockUtils.isShMarket(it)) {
                warning_iv.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_sh))
            } else if (StockUtils.isSzMarket(it)) {
                warning_iv.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_sz))
            }

            warning_tv_stock_name.text = it.name
            tv_stock_id.text = it.symbol
            // A missing quotation or previous close falls back to 0, so the price and change rate
            // are formatted from zeros instead of failing.
            tv_lastest_quoted_price.text = StockFormatter.formatValue(it.dynaQuotation?.lastPrice ?: 0.0, false, 3)
            // The same price is formatted a second time with the other flag because this copy is
            // parsed back to a number for the popup math.
            currentPrice = StockFormatter.formatValue(it.dynaQuotation?.lastPrice ?: 0.0, true, 3)
            tv_quoted_price_change.setTextColor(getThemeColor(StockFormatter.getChangeColor(NBApplication.from(), stock)))
            tv_quoted_price_change.text = StockFormatter.formatChangeRate(it.dynaQuotation?.lastPrice?.toFloat()
                    ?: 0.0f, it.statistics?.preClosePrice?.toFloat() ?: 0.0f, 2)
        }
    }

    /**
     * Called by the presenter with a fresh quote; it mirrors the price part of setHeadData,
     * keeping the label, change rate and currentPrice in step.
     */
    override fun updateStockData(stock: Stock) {
        tv_lastest_quoted_price.text = StockFormatter.formatValue(stock.dynaQuotation?.lastPrice
                ?: 0.0, false, 3)
        currentPrice = StockFormatter.formatValue(stock.dynaQuotation?.lastPrice
                ?: 0.0, true, 3)
        tv_quoted_price_change.setTextColor(getThemeColor(StockFormatter.getChangeColor(NBApplication.from(), stock)))
        tv_quoted_price_change.text = StockFormatter.formatChangeRate((stock.dynaQuotation?.lastPrice
                ?: 0.0).toFloat(), stock.statistics?.preClosePrice?.toFloat()
                ?: 0.0f, 2)
    }

    /**
     * Index variants do the same for a Hong Kong index, using its own change percent and colour.
     */
    override fun updateHkIndexData(hkIndex: HKIndex) {

        val colorResId = getThemeColor(IndexDataUtils.getHKColorResId(hkIndex))

        currentPrice = StockFormatter.formatValue(hkIndex.price, true, 3)
        tv_lastest_quoted_price.apply {
            text = StockFormatter.formatValue(hkIndex.price, false, 3)
        }
        tv_quoted_price_change.apply {
            setTextColor(colorResId)
            text = "${hkIndex.upDropPercent.toDecimalString(2)}%"
        }
    }


    /**
     * 更新沪深港通数据
     */
    override fun updateHSGTIndexData(quotation: Quotation) {

        val colorResId = getThemeColor(StockFormatter.getColorForValue(NBApplication.from(), QuotationFormatter.upDownValue(quotation)))

        //绑定数据
        currentPrice = StockFormatter.formatValue(quotation.now.toDouble(), true, 3)
        tv_quoted_price_change.apply {
            setTextColor(colorResId)
        }
        tv_lastest_quoted_price.text = StockFormatter.formatValue(quotation.now.toDouble(), false, 3)
        tv_quoted_price_change.text = QuotationFormatter.formatNumber(quotation.upDownPercent.toDouble(), true, 2) + "%"

    }

    override fun updateUsIndexData(usIndex: USIndex) {

        val colorResId = getThemeColor(IndexDataUtils.getUSColorResId(usIndex))

        currentPrice = StockFormatter.formatValue(usIndex.price, true, 3)
        tv_lastest_quoted_price.apply {
            text = StockFormatter.formatValue(usIndex.price, false, 3)
        }
        tv_quoted_price_change.apply {
            setTextColor(colorResId)
            text = "${usIndex.upDropPercent.toDecimalString(2)}%"
        }
    }

    /**
     * 四条预警信息的switch开关的点击监听
     */
    private fun initSwitchListener() {
        initSwitchListener(price_up_switch, price_up_et)
        initSwitchListener(price_down_switch, price_down_et)
        initSwitchListener(per_up_switch, per_up_et)
        initSwitchListener(per_down_switch, per_down_et)
    }

    /**
     * Turning a switch off clears its field, so createNewsWarningList sees an empty field and
     * leaves that rule empty. Turning it on changes nothing.
     */
    private fun initSwitchListener(switchBtn: SwitchButton, editText: EditText) {
        switchBtn.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                if (!isChecked) {
                    editText.setText("")
                }
            }
        })
    }

    /**
     * EDITTEXT监听
     */
    private fun initEditListener() {
        initPriceUpEditListener()
        initPriceDownEditListener()
        initPerUpEditListener()
        initPerDownEditListener()
    }

    /**
     * 股价涨到
     */
    private fun initPriceUpEditListener() {
        price_up_et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The focus check means only the user's typing changes the switch and flag.
            // Programmatic setText calls, from showSingleWarning or a switch being cleared, still
            // reach updateAddWarningUI. Zero or a lone "." counts as empty and switches the row
            // off.
            override fun afterTextChanged(s: Editable) {
                if (price_up_et.hasFocus()) {
                    if (s.isNotEmpty() && s.toString() != "." && s.toString().toDouble() > 0) {
                        price_up_switch.isChecked = true
                        isPriceUpEnable = true
                        // Only the two price fields show the popup; the percent watchers update
                        // state alone.
                        checkPricePopWindows(s, price_up_et)
                    } else {
                        price_up_switch.isChecked = false
                        isPriceUpEnable = false
                    }
                }

                updateAddWarningUI()
            }

        })
    }

    /**
     * 股价跌到
     */
    private fun initPriceDownEditListener() {
        price_down_et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {

                if (price_down_et.hasFocus()) {
                    if (s.isNotEmpty() && s.toString() != "." && s.toString().toDouble() > 0) {
                        price_down_switch.isChecked = true
                        isPriceDownEnable = true
                        checkPricePopWindows(s, price_down_et)
                    } else {
                        price_down_switch.isChecked = false
                        isPriceDownEnable = false
                    }
                }
                updateAddWarningUI()
            }

        })
    }

    /**
     * 涨幅到
     */
    private fun initPerUpEditListener() {
        per_up_et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (per_up_et.hasFocus()) {
                    if (s.isNotEmpty() && s.toString() != "." && s.toString().toDouble() > 0) {
                        per_up_switch.isChecked = true
                        isPerUpEnable = true
                    } else {
                        isPerUpEnable = false
                        per_up_switch.isChecked = false
                    }
                }

                updateAddWarningUI()
            }

        })
    }

    /**
     * 跌幅
     */
    private fun initPerDownEditListener() {
        per_down_et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (per_down_et.hasFocus()) {
                    if (s.isNotEmpty() && s.toString() != "." && s.toString().toDouble() > 0) {
                        per_down_switch.isChecked = true
                        isPerDownEnable = true
                    } else {
                        per_down_switch.isChecked = false
                        isPerDownEnable = false
                    }
                }

                updateAddWarningUI()
            }
        })
    }

    /**
     * Returning "" rejects the typed characters, and null accepts them unchanged.
     */
    private fun setFilter(editText: EditText, num: Int, max: Int) {
        editText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            // limit decimal places to num and integer value to max
            if (dest.toString().contains(".")) {
                val position = dest.toString().indexOf(".")
                val length = dend - position
                if (length > num) {
                    return@InputFilter ""
                }
            } else {
                try {
                    // Without a dot, source is appended to dest and compared to max. With max
                    // 100000, "10000"+"1" gives 100001 and is rejected. Input that does not parse
                    // as an int, such as a ".", lands in the catch and is accepted.
                    val change = dest.toString() + source.toString()
                    val changeNum = change.toInt()
                    if (changeNum > max) {
                        return@InputFilter ""
                    }
                } catch (e: Exception) {

                }

            }

            null
        })
    }

    private fun updateAddWarningUI() {
        // Existing warnings keep the button enabled even when every field is off, so the user can
        // still save the form after clearing it.
        tv_add_warning.isEnabled = isPriceUpEnable || isPriceDownEnable || isPerUpEnable || isPerDownEnable || !warningList.isEmpty()
    }

    override fun getStock(): Stock? {
        return stock
    }

    /**
     * After the toast and hiding the loading dialog, handleBack is called.
     */
    override fun saveWarningSuccess() {
        ToastUtils.show("提交成功")

        hideLoading()

        handleBack()
    }

    override fun saveWarningError() {
        hideLoading()

        ToastUtils.show("当前网络状态不佳")
    }

    private fun initPopWindows() {

        // The contentView height read by setTextAndShowPop comes from the measure call below, so
        // this must run before any popup is shown.
        popupWindow = PopupWindow()

        val view = LayoutInflater.from(activity).inflate(R.layout.view_warning_edit_pop, null)

        popTv = view.findViewById(R.id.warning_pop_text)

        popLayout = view.findViewById(R.id.warning_pop_layout)

        popLayout?.background = SkinManager.getInstance().getMipmap(R.mipmap.bubble_warning)

        popupWindow?.isOutsideTouchable = true

        // Not focusable, so the edit text keeps focus and the keyboard while the popup is visible.
        // Outside touches dismiss it.
        popupWindow?.isFocusable = false

        popupWindow?.contentView = view

        popupWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT

        popupWindow?.height = DisplayUtil.dp2px(activity, 40f)

        // Measuring with 0, 0 passes UNSPECIFIED specs, giving a natural measuredHeight without a
        // parent layout.
        view.measure(0, 0)

        popupWindow?.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.white_normal))
    }

    /**
     * The popup's x position is the field's left edge plus the field width minus the text width,
     * aligning it toward the field's right side. Its y position is the field's top minus half the
     * popup height and the field height. For a field at (300, 800) with width 400 and height 100,
     * text width 200 and popup height 80, it shows at (500, 660).
     */
    private fun setTextAndShowPop(editText: EditText, text: String) {
        val location = intArrayOf(0, 0)

        editText.getLocationOnScreen(location)

        popTv?.text = text

        val paint = popTv?.paint

        val popWidth = paint?.measureText(text)?.toInt() ?: 0

        val popHeight = popupWindow?.contentView?.measuredHeight ?: 0

        popupWindow?.showAtLocation(editText, Gravity.NO_GRAVITY, location[0] - popWidth + editText.measuredWidth, location[1] - popHeight / 2 - editText.measuredHeight)
    }


    private fun checkPricePopWindows(s: Editable, editText: EditText) {
        // An entered price at or above the current one shows the rise text, and anything lower
        // shows the fall text. With a current price of 10, an entry of 12 goes to getPriceUpText
        // and an entry of 8 goes to getPriceDownText.
        if (s.toString().toDouble() >= currentPrice.toDouble()) {
            //股价涨到
            setTextAndShowPop(editText, getPriceUpText(s))
        } else {
            //股价跌到
            setTextAndShowPop(editText, "较当前价下跌" + getPriceDownText(s) + "%")
        }

    }

    private fun getPriceDownText(s: Editable): String {
        // The fall is measured against the current price: (10 - 8) / 10 * 100 = 20. It is capped
        // at 100, and the result is empty when the current price is not positive.
        return if (currentPrice.toDouble() > 0) {
            var toDouble = ((currentPrice.toDouble() - s.toString().toDouble()) / currentPrice.toDouble()) * 100
            if (toDouble >= 100) {
                toDouble = 100.0
            }
            toDouble.toDecimalString(2)
        } else {
            ""
        }
    }

    private fun getPriceUpText(s: Editable): String {
        return if (currentPrice.toDouble() > 0) {
            val tag = "较当前价上涨"
            // With a current price of 10, an entry of 12 gives 20. An entry of 120 gives 1100,
            // which is capped at 1000 and switches to the longer label.
            var toDouble = ((s.toString().toDouble() - currentPrice.toDouble()) / currentPrice.toDouble()) * 100
            var tagStr = tag
            if (toDouble >= 1000) {
                tagStr = "较当前价上涨超过"
                toDouble = 1000.0
            }
            tagStr + toDouble.toDecimalString(2) + "%"
        } else {
            ""
        }
    }

    private fun checkPerUpPopWindows(s: Editable, editText: EditText) {
        // Converts a percent rise into a target price. A rise of 10 on a price of 20 gives 10 /
        // 100 * 20 + 20 = 22, with the percent capped at 1000.
        setTextAndShowPop(editText, "股价到" + ((if (s.toString().toDouble() >= 1000) 1000.0 else s.toString().toDouble()) / 100 * currentPrice.toDouble() + currentPrice.toDouble()).toDecimalString(3))
    }

    private fun checkPerDownPopWindows(s: Editable, editText: EditText) {
        // A fall of 30 on a price of 20 gives 20 - 30 * 20 / 100 = 14. The percent is capped at
        // 100, so the target is never below zero.
        val toDouble = if (s.toString().toDouble() >= 100) 100.0 else s.toString().toDouble()
        setTextAndShowPop(editText, "股价到" + (currentPrice.toDouble() - toDouble * currentPrice.toDouble() / 100).toDecimalString(3))
    }


}
