/*
 * Shows a list of CashIn bank entries, one row per entry, where the row's label, icon and extra
 * detail block depend on the entry. Rows whose bank_code equals "CMBCHKHH" get the trade_bank_cmb
 * label and icon and show the self-description line; every other code gets the trade_bank_dbs
 * label and icon with that line hidden. A selected entry expands a container filled with the
 * receiver account fields, and an unselected one collapses it. The adapter never changes
 * isSelected itself, so a row tap only logs the entry and passes its position to
 * onItemClickListener, and the row changes only when it is bound again.
 */
package com.lorneza.trade.fragment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nortevio.logutil.Logger
import com.lorneza.trade.R
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter
import com.lorneza.trade.view.recyclerview.BaseViewHolder
import com.sina.ggt.httpprovider.data.CashIn
import com.sina.ggt.skin.SkinManager

class CashInBankAdapter(context: Context): BaseRecyclerAdapter<CashIn>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseViewHolder {
        return BaseViewHolder.createViewHolder(parent.context, parent, R.layout.item_cash_in_tips)
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, i: Int) {
        val bankItem = getItem(i)
        if (holder != null) {
            val view = holder.getView<TextView>(R.id.tv_name)
            // This is an exact string match, so any other value, including null, takes the else
            // branch.
            if (bankItem.bank_code == "CMBCHKHH") {
                view.setText(R.string.trade_bank_cmb)
                val drawable = SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_sel_cmb)
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set to its minimum size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view.setCompoundDrawables(null, null, drawable, null)
                // Each branch sets this visibility because a recycled holder keeps whatever the
                // previous item left there.
                holder.setVisibility(R.id.list_item_self_desc, View.VISIBLE)
            } else {
                view.setText(R.string.trade_bank_dbs)
                val drawable = SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_sel_dbs)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view.setCompoundDrawables(null, null, drawable, null)
                holder.setVisibility(R.id.list_item_self_desc, View.GONE)
            }
            // Both branches set the selected state and the container visibility, so a recycled row
            // from an expanded item cannot stay open.
            if (bankItem.isSelected) {
                view.setSelected(true)
                holder.setVisibility(R.id.ll_container, View.VISIBLE)
                holder.setText(R.id.text_trade_cash_in_receiver_account_name, bankItem.account)
                holder.setText(R.id.text_trade_cash_in_receiver_bank_name, bankItem.bank)
                holder.setText(R.id.text_trade_cash_in_receiver_bank_code, bankItem.bank_code)
                holder.setText(R.id.text_trade_cash_in_receiver_bank_address, bankItem.address)
                holder.setText(R.id.text_trade_cash_in_receiver_usd_account, bankItem.us_bank_no)
                holder.setText(R.id.text_trade_cash_in_receiver_hkd_account, bankItem.hk_bank_no)

                val ll_container = holder.getView<View>(R.id.ll_container)
                ll_container.setSelected(true)
                ll_container.setVisibility(View.VISIBLE)

            } else {
                view.setSelected(false)
                val ll_container = holder.getView<View>(R.id.ll_container)
                ll_container.setSelected(false)
                ll_container.setVisibility(View.GONE)
            }
            // The listener is set again on every bind, so it captures this item for the log. The
            // position is read when the tap happens, not taken from i, so it still matches the row
            // if items move after binding.
            holder.convertView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Logger.debug("CashBank", bankItem.toString())
                    onItemClickListener?.onItemClicked(v, holder.getAdapterPosition())
                }
            })
        }
    }

}
