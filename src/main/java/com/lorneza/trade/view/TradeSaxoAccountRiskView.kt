/*
 * Draws a margin-risk indicator whose icon and position follow a portfolio's margin usage. The
 * init block inflates the layout, binds the child views and caches the icon drawable, warning
 * visibility and container layout params so that update can restore them. update compares
 * margin_pct with the two thresholds. Below the first it restores the defaults and slides the
 * container right in proportion to the percentage. At or above it, it shows the danger icon and
 * warning and pins the container to the end.
 */
package com.lorneza.trade.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lorneza.trade.R
import com.lorneza.trade.util.HelpUrls
import com.lorneza.trade.view.interfaces.QuestionClickListener
import com.sina.ggt.httpprovider.data.Portfolio
import com.sina.ggt.skin.SkinManager

class TradeSaxoAccountRiskView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    private val icon: ImageView
    private val textRiskValue: TextView
    private val textWarn: TextView
    private val text1: TextView
    private val text2: TextView
    private val container: LinearLayout
    // Stays null until setListener is called, so taps before that are dropped.
    private var listener: QuestionClickListener? = null
    private val defaultIcon: Drawable?
    private val defaultWarnVisibility: Int
    private val defaultParams: LinearLayout.LayoutParams

    init {
        LayoutInflater.from(context).inflate(R.layout.view_trade_saxo_account_risk, this)

        container = findViewById(R.id.container)
        icon = findViewById(R.id.iv_icon)
        textRiskValue = findViewById(R.id.text1)
        textWarn = findViewById(R.id.text2)
        defaultIcon = icon.drawable
        defaultWarnVisibility = textWarn.visibility
        // Copied so each update starts from the inflated params rather than the previous call's
        // margins and gravity; the cast throws if the container's params are not
        // LinearLayout.LayoutParams.
        defaultParams = LinearLayout.LayoutParams(container.layoutParams as LinearLayout.LayoutParams)

        text1 = findViewById(android.R.id.text1)
        text2 = findViewById(android.R.id.text2)

        (findViewById<View>(android.R.id.icon)).setTag(HelpUrls.getDevMobileUrl("fdzq/Tooltip/ping-cang-feng-xian.html"))

        // The listener receives the tapped icon, which carries the tooltip URL set as its tag just
        // above.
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
        // 风险值
        val marginPct = portfolio.margin_pct.toDouble()
        // 警告值
        val first_threshold = portfolio.first_threshold.toDouble()
        // 止损值
        val second_threshold = portfolio.second_threshold.toDouble()
        // Uses the Double's string form, so 45.0 is shown as "45.0%".
        textRiskValue.text = resources.getString(R.string.risk_value_current, "" + marginPct + "%")

        val layoutParams = LinearLayout.LayoutParams(defaultParams)
        if (marginPct >= first_threshold) {
            icon.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_status_dangerous))
            textWarn.visibility = View.VISIBLE

            container.gravity = Gravity.END or Gravity.CENTER_HORIZONTAL

            layoutParams.gravity = Gravity.END or Gravity.CENTER_HORIZONTAL

            // At or above the second threshold the container sits 10dp from the end; between the
            // two thresholds it sits 50dp from the end.
            if (marginPct >= second_threshold) {
                layoutParams.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
                        resources.displayMetrics).toInt()
            } else {
                layoutParams.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
                        resources.displayMetrics).toInt()
            }
        } else {
            icon.setImageDrawable(defaultIcon)
            textWarn.visibility = defaultWarnVisibility
            // Below the first threshold the left margin maps the percentage onto 63% of the screen
            // width: 50 on a 1080px screen gives 0.5 × 1080 × 0.63 = 340px.
            container.gravity = Gravity.CENTER_VERTICAL
            // 百分比转换为进度条的px
            // 进度条宽度 / 100
            layoutParams.leftMargin = ((marginPct / 100) * (resources.displayMetrics.widthPixels * 0.9f * 0.7f)).toInt()
        }
        container.layoutParams = layoutParams
    }
}
