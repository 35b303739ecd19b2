/*
 * Lists CashInItem payment methods, each with a title, an icon and a description whose ext text is
 * appended as a coloured, tappable link. Taps reach the optional listener in two ways: a tap on
 * the link calls onLinkClick with ext_url, and a tap anywhere else on the row calls onItemClick2
 * with the item. While listener is null, both kinds of tap do nothing.
 */
package com.lorneza.trade.fragment.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorneza.trade.R
import com.lorneza.trade.image.ImageLoader
import com.lorneza.trade.model.trade.CashInItem
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter
import com.lorneza.trade.view.recyclerview.BaseViewHolder
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sina.ggt.skin.SkinManager

class CashInPaymentAdapter(context: Context) : BaseRecyclerAdapter<CashInItem>(context) {

    var listener: OnPaymentItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return BaseViewHolder.createViewHolder(context, parent, R.layout.list_item_cash_in_payment)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, i: Int) {
        val item = getItem(i)
        holder.setText(android.R.id.title, item.name)

        val builder = SpannableStringBuilder(item.desc)
        // The link starts after desc and the separating newline. For example, desc "Pay" and ext
        // "Guide" give "Pay\nGuide", with start 4 and spans over 4..9. An empty desc gives no
        // newline and start 0, so the whole text is the link.
        var start = builder.length
        if (start > 0) {
            builder.append("\n")
            start++
        }
        builder.append(item.ext)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                listener?.onLinkClick(holder.adapterPosition, item.ext_url)
                NBSActionInstrumentation.onClickEventExit()
            }
        }
        // Both spans cover exactly the ext range, so an empty ext gives zero-length spans.
        builder.setSpan(clickableSpan, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val spanForegroundColor = ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.ggt_trade_common_menu_text_selected))
        builder.setSpan(spanForegroundColor, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        b@ run {}
        holder.setText(android.R.id.content, builder)
        val contentView = holder.getView<TextView>(android.R.id.content)
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would never fire.
        contentView.movementMethod = LinkMovementMethod.getInstance()

        holder.convertView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onItemClick2(holder.adapterPosition, item)
            }
        })
        // The icon is loaded from item.ico into the row's icon view.
        ImageLoader.getInstance().load(item.ico, holder.getView<ImageView>(android.R.id.icon))
    }

    interface OnPaymentItemListener {
        fun onLinkClick(position: Int, link: String)

        fun onItemClick2(position: Int, item: CashInItem)
    }
}
