/*
 * Binds each account row of the trade-grade account picker: it labels the account by its market,
 * shows either the account id or an open/check button depending on open status, and reflects
 * selection. Selection lives in the activity's clickList, hitPosition and mCurrenAccount, so each
 * bind reads it there and clicks go back to the activity.
 */
package com.sina.ggt

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import cn.brisarex.ui.widget.adapter.BaseRecyclerAdapter2
import com.sina.ggt.httpprovider.data.AccountInfoList
import com.sina.ggt.ktx.trade.isHaveOpen
import com.sina.ggt.ktx.trade.isNoOpen
import com.sina.ggt.ktx.trade.isUnderReview
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.widget.ViewHolder

class TradeGradleAccountAdapter(private val activity: TradeGradleActivity, context: Context, layoutID: Int, dataList: MutableList<AccountInfoList.Account>) :
        BaseRecyclerAdapter2<AccountInfoList.Account>(context, layoutID, dataList) {
    override fun convert(holder: ViewHolder, t: AccountInfoList.Account, position: Int) {
        holder.let {
            // Null or unknown market values give an empty label.
            it.getView<TextView>(R.id.tv_account_type).text = when (t.openMarket) {
                "FDHongKong" -> "环球账户"
                "FDSaxo" -> "盛宝账户"
                "FDInternational" -> "标准账户"
                "FDInteractive" -> "IB账户"
                else -> ""
            }
            // Only the FDSaxo market shows the recommend tag; null, blank or any other value hides
            // it.
            it.getView<TextView>(R.id.tv_recommend).visibility = if (t.openMarket.isNullOrBlank()) View.GONE else (if (t.openMarket == "FDSaxo") View.VISIBLE else View.GONE)
            it.getView<TextView>(R.id.tv_account_status).text = activity.getAccountStatusDescription(t)
            val accountIdTV = it.getView<TextView>(R.id.tv_account_id)
            // The id shows only for an opened account with a non-blank tradeAccount; unopened and
            // under-review rows hide it.
            accountIdTV.visibility = if (t.isNoOpen() || t.isUnderReview()) View.GONE else (if (t.isHaveOpen()) (if (t.tradeAccount.isNullOrBlank()) View.GONE else View.VISIBLE) else View.GONE)
            accountIdTV.text = t.tradeAccount
            val openAccountOrCheckScheduleTV = it.getView<TextView>(R.id.tv_open_check_account)
            openAccountOrCheckScheduleTV.let { btn ->
                btn.visibility = if (t.isNoOpen() || t.isUnderReview()) View.VISIBLE else View.GONE
                // Unopened accounts get the open-now text and under-review ones the view text; the
                // button is hidden in every other case.
                btn.text = if (t.isNoOpen()) "立即开户" else (if (t.isUnderReview()) "查看" else "")
                btn.setOnClickListener { activity.showOpenAccoutOrCheckScheduleWeb(t) }
            }
            // isInit makes the default selection happen once: the first bind of hitPosition
            // records that account as current and selected, and later rebinds skip this.
            if (position == activity.hitPosition && !activity.isInit) {//默认选中
                activity.isInit = true
                activity.mCurrenAccount = t
                activity.clickList.add(position)
            }
            // Only opened accounts can look selected; the rest always get the normal background,
            // even if their position is in clickList.
            it.getView<ConstraintLayout>(R.id.cl_root).background = if (t.isHaveOpen()) (if (activity.clickList.contains(position)) SkinManager.getInstance().getDrawable(R.drawable.ggt_account_select_item_select) else SkinManager.getInstance().getDrawable(R.drawable.ggt_account_select_item_normal)) else SkinManager.getInstance().getDrawable(R.drawable.ggt_account_select_item_normal)
            it.getView<CheckBox>(R.id.account_check).let { cb ->
                cb.visibility = if (t.isHaveOpen()) View.VISIBLE else View.GONE
                cb.setButtonDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_account_select_checkbox))
                cb.isChecked = if (t.isHaveOpen()) activity.clickList.contains(position) else false
                cb.setOnClickListener {
                    activity.itemOrCheckBoxClick(t, position, this)
                }
            }

        }
    }
}
