/*
 * Shows a dialog that converts one amount of money into Hong Kong dollars, US dollars and
 * renminbi. The caller first stores a title with setTitle and an amount with its currency code
 * with setCash, then calls show. The first show runs onCreate, which inflates the layout, binds
 * the three currency rows and writes the fixed names and the title. Every show then requests
 * exchange rates, and on success fills the three rows. It highlights the chosen currency and
 * shows, on the other two rows, a rate quoted against it.
 */
package com.lorneza.trade.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorneza.StockFormatter
import com.lorneza.trade.R
import com.lorneza.trade.core.api.rx.NBException
import com.lorneza.trade.core.api.rx.NBTradeSubscriber
import com.sina.ggt.trade.quote.QuoteUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ExechangeBean
import com.sina.ggt.httpprovider.data.TradeResult
import com.sina.ggt.skin.SkinManager
import rx.android.schedulers.AndroidSchedulers

/**
 * 币值兑换
 */
class CashChangeDialog(context: Context?, cashtype: Int) :
    Dialog(context) {

    /**
     * Selects the number format used in changeCash: 1 gives four decimal places, and any other
     * value goes through StockFormatter.formatAmount.
     */
    var cashType = cashtype

    /**
     * Each row layout wraps children with the same ids (cash_num, cash_icon, cash_name, cash_tag),
     * so those children must be looked up inside their own row.
     */
    var hkLayout: RelativeLayout? = null
    var usLayout: RelativeLayout? = null
    var cnLayout: RelativeLayout? = null

    var hkTag: TextView? = null
    var usTag: TextView? = null
    var cnTag: TextView? = null

    var hkCash: TextView? = null
    var usCash: TextView? = null
    var cnCash: TextView? = null

    var hkName: TextView? = null
    var usName: TextView? = null
    var cnName: TextView? = null

    var hkicon: ImageView? = null
    var usicon: ImageView? = null
    var cnicon: ImageView? = null

    var dialogTitle: TextView? = null

    /**
     * Amount in the currency named by type; it is read only when the rate response arrives, not
     * when setCash is called.
     */
    var cashNum: Double = 0.0

    /**
     * Expected to be "HK", "US" or "CNY"; any other value, including the empty default, matches no
     * branch, so amounts, tags and highlights stay unset.
     */
    var type: String = ""
    var titleText: String = ""

    /**
     * Holds the rate data from the latest successful response.
     */
    var exe: ExechangeBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initViews, since every findViewById there searches
        // this layout.
        setContentView(R.layout.dialog_cash_change)
        /* 点击按钮 */
        findViewById<TextView>(R.id.cash_diss_btn).setOnClickListener(
            object : View.OnClickListener {
                /* 点击后 dismiss */
                override fun onClick(v: View?) {
                    dismiss()
                }
            }
        )
        initViews()
    }

    private fun initViews() {

        dialogTitle = findViewById(R.id.cash_title)

        // The row lookups are repeated below rather than reusing these fields, with the same
        // result since the ids are the same.
        hkLayout = findViewById(R.id.HKD)
        usLayout = findViewById(R.id.USD)
        cnLayout = findViewById(R.id.CNY)

        hkCash = findViewById<RelativeLayout>(R.id.HKD).findViewById(R.id.cash_num)
        usCash = findViewById<RelativeLayout>(R.id.USD).findViewById(R.id.cash_num)
        cnCash = findViewById<RelativeLayout>(R.id.CNY).findViewById(R.id.cash_num)

        hkicon = findViewById<RelativeLayout>(R.id.HKD).findViewById(R.id.cash_icon)
        usicon = findViewById<RelativeLayout>(R.id.USD).findViewById(R.id.cash_icon)
        cnicon = findViewById<RelativeLayout>(R.id.CNY).findViewById(R.id.cash_icon)

        hkName = findViewById<RelativeLayout>(R.id.HKD).findViewById(R.id.cash_name)
        usName = findViewById<RelativeLayout>(R.id.USD).findViewById(R.id.cash_name)
        cnName = findViewById<RelativeLayout>(R.id.CNY).findViewById(R.id.cash_name)

        hkTag = findViewById<RelativeLayout>(R.id.HKD).findViewById(R.id.cash_tag)
        usTag = findViewById<RelativeLayout>(R.id.USD).findViewById(R.id.cash_tag)
        cnTag = findViewById<RelativeLayout>(R.id.CNY).findViewById(R.id.cash_tag)
        // The title is applied only here, when the dialog is created, so setTitle must be called
        // before the first show to take effect.
        setText()
    }

    fun setText() {
        hkicon?.setImageResource(R.mipmap.hk_icon)
        usicon?.setImageResource(R.mipmap.us_icon)
        cnicon?.setImageResource(R.mipmap.cn_icon)

        hkName?.text = "港元"
        usName?.text = "美元"
        cnName?.text = "人民币"

        dialogTitle?.text = titleText
    }

    /**
     * Only stores the text and does not touch the window title; setText later copies it into the
     * cash_title view.
     */
    fun setTitle(title: String) {
        titleText = title
    }

    /**
     * Call before show, or at least before the rate response arrives, since the callback reads
     * both values.
     */
    fun setCash(type: String, cashNum: Double) {
        this.cashNum = cashNum
        this.type = type
    }

    /**
     * super.show runs onCreate on the first showing, so the views are bound before the request
     * starts; each showing fetches fresh rates.
     */
    override fun show() {
        super.show()
        getCashChange()
    }

    /**
     * 获取币种兑换率
     */
    fun getCashChange() {
        // Results are delivered on the main thread because the callback writes to views.
        HttpApiFactory.getNewStockApi().exchangeRate
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NBTradeSubscriber<ExechangeBean>() {
                override fun onError(e: NBException?) {
                    super.onError(e)
                    // A failed request closes the dialog instead of leaving empty rows.
                    this@CashChangeDialog.dismiss()
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: TradeResult<ExechangeBean>?) {
                    if (result!!.isSuccess) {
                        /* us to cn rate */
                        val rateusCN = result.data!!.USDCNY!!.toDouble()
                        /* hk to cn rate */
                        val ratehkCN = result.data!!.HKDCNY!!.toDouble()
                        /* us to hk rate */
                        val rateUSHK = result.data!!.USDHKD!!.toDouble()
                        /* hk to us rate */
                        val rateHKUS = QuoteUtils.formatDecimalString(1.0 / rateUSHK, 4).toDouble()

                        exe = result.data
                        // The chosen currency's row gets the highlight colour and hides its tag;
                        // the other two rows show one unit of their currency in the chosen one.
                        when (type) {
                            "HK" -> {
                                // For example, a cashNum of 1000 with an HKDCNY of 0.92 gives 920
                                // CNY, and with 0.1282 as the inverse rate gives 128.2 USD.
                                hkCash?.text = "${changeCash(cashNum)}HKD"
                                usCash?.text = "${changeCash(rateHKUS * cashNum)}USD"
                                cnCash?.text = "${changeCash(cashNum * ratehkCN)}CNY"

                                hkLayout?.setBackgroundColor(
                                    SkinManager.getInstance().getColor(
                                        R.color.cash_change_dialog_chose_back
                                    )
                                )
                                usLayout?.setBackgroundColor(
                                    SkinManager.getInstance().getColor(
                                        R.color.cash_change_dialog_back
                                    )
                                )
                                cnLayout?.setBackgroundColor(
                                    SkinManager.getInstance().getColor(
                                        R.color.cash_change_dialog_back
                                    )
                                )
                                hkTag?.visibility = View.GONE
                                usTag?.visibility = View.VISIBLE
                                cnTag?.visibility = View.VISIBLE

                                // The USDHKD rate is shown as received, without the four-decimal
                                // formatting used for the CNY tag.
                                usTag?.text = "1USD = ${rateUSHK}HKD"
                                cnTag?.text =
                                    "1CNY = ${QuoteUtils.formatDecimalString(1 / (ratehkCN), 4)}HKD"
                            }
                            "US" -> {
                                // USD amounts convert with the quoted USDHKD and USDCNY rates
                                // directly, so no inverse is needed.
                                hkCash?.text = "${changeCash(rateUSHK * cashNum)}HKD"
                                usCash?.text = "${changeCash(cashNum)}USD"
                                cnCash?.text = "${changeCash(cashNum * rateusCN)}CNY"

                                usLayout?.setBackgroundColor(
                                    SkinManager.getInstance().getColor(
                                        R.color.cash_change_dialog_chose_back
                                    )
                                )
                                hkLayout?.setBackgroundColor(
                                    SkinManager.getInstance().getColor(
                                        R.color.cash_change_dialog_back
                                    )
                                )
                                cnLayout?.setBackgroundColor(
                                    SkinManager.getInstance().getColor(
                                        R.color.cash_change_dialog_back
                                    )
                                )
                                hkTag?.visibility = View.VISIBLE
                                usTag?.visibility = View.GONE
                                cnTag?.visibility = View.VISIBLE

                                hkTag?.text = "1HKD = ${rateHKUS}USD"
                                cnTag?.text =
                                    "1CNY = ${QuoteUtils.formatDecimalString(1.0 / (rateusCN), 4)}USD"
                            }
                            "CNY" -> {

                                // CNY is the target of both quoted rates, so other amounts are
                                // divided: 920 CNY with an HKDCNY of 0.92 gives 1000 HKD.
                                cnCash?.text = "${changeCash(cashNum)}CNY"
                                hkCash?.text = "${changeCash(cashNum / ratehkCN)}HKD"
                                usCash?.text = "${changeCash(cashNum / rateusCN)}USD"

                                cnLayout?.setBackgroundColor(
                                    SkinManager.getInstance().getColor(
                                        R.color.cash_change_dialog_chose_back
                                    )
                                )
                                usLayout?.setBackgroundColor(
                                    SkinManager.getInstance().getColor(
                                        R.color.cash_change_dialog_back
                                    )
                                )
                                hkLayout?.setBackgroundColor(
                                    SkinManager.getInstance().getColor(
                                        R.color.cash_change_dialog_back
                                    )
                                )
                                hkTag?.visibility = View.VISIBLE
                                usTag?.visibility = View.VISIBLE
                                cnTag?.visibility = View.GONE

                                // Multiplying by 1 leaves the rate unchanged; one US dollar or
                                // Hong Kong dollar is already quoted in CNY, so only four-decimal
                                // formatting is applied.
                                usTag?.text =
                                    "1USD = ${QuoteUtils.formatDecimalString(rateusCN * 1, 4)}CNY"
                                hkTag?.text =
                                    "1HKD = ${QuoteUtils.formatDecimalString(1 * ratehkCN, 4)}CNY"
                            }
                        }
                    }
                }
            })
    }

    /**
     * Builds the number part of every amount shown in the three rows; the currency code is
     * appended by the caller.
     */
    fun changeCash(cash: Double): String {
        return when (cashType) {
            1 -> {
                QuoteUtils.formatDecimalString(cash, 4)
            }
            else -> {
                // Used for every cashType other than 1, including 0 and negative values.
                StockFormatter.formatAmount(cash).toString()
            }
        }
    }
}
