/*
 * Binds each Order to one row layout in a recycler list, showing exchange, name, code, side,
 * status, quantities and prices. A row whose select type is 1 shows its expand marker and action
 * panel; other rows hide them. Clicks on the row, cancel, detail and quote buttons report the
 * bound position to the OnActionClickListener, if one is set. The cancel button is enabled only
 * when the order's enable_cancel value is "1".
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.model.Order;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter;
import com.lorneza.trade.view.recyclerview.BaseViewHolder;

public class TradeOrderAdapter extends BaseRecyclerAdapter<Order> {
    /**
     * May be null; every click handler checks it before calling.
     */
    private OnActionClickListener onActionClickListener;

    /**
     * Each callback receives the adapter position that was captured when the row was bound.
     */
    public interface OnActionClickListener {
        void onCancel(int i);

        void onDetail(int i);

        void onInfo(int i);

        void onQuote(int i);
    }

    public TradeOrderAdapter(Context context) {
        super(context);
    }

    /**
     * Listeners are replaced on every bind, so a recycled holder always reports the position of
     * the row it now shows.
     */
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Order entry = getItem(position);
        holder.setText(R.id.list_item_order_exchange, entry.getExchange());
        holder.setText(R.id.list_item_order_name, entry.getName());
        holder.setText(R.id.list_item_order_symbol, entry.getDisPlayCode());
        holder.setText(R.id.list_item_order_bs, entry.getBs_desc());
        // Only a flag of exactly "B" gets the buy colour. Any other value, including null, gets
        // the sell colour, since "B".equals accepts null.
        holder.setTextColorRes(R.id.list_item_order_bs, "B".equals(entry.getBs_flag()) ? R.color.btn_bg_buy : R.color.btn_bg_sell);
        holder.setText(R.id.list_item_order_status, entry.getOrder_status_desc());
        // Null quantities and prices go through null2Empty before being shown.
        holder.setText(R.id.list_item_order_qty, QuoteUtils.null2Empty(entry.getQty()));
        holder.setText(R.id.list_item_order_exec_qty, QuoteUtils.null2Empty(entry.getExec_qty()));
        holder.setText(R.id.list_item_order_price, QuoteUtils.null2Empty(entry.getPrice()));
        holder.setText(R.id.list_item_order_exec_price, QuoteUtils.null2Empty(entry.getExec_price()));
        // US and HK exchanges each get their own badge; every other exchange falls through to the
        // third background.
        if (entry.isUsExchange()) {
            holder.setBackgroundRes(R.id.list_item_order_exchange, R.drawable.bg_exchange_us);
        } else if (entry.isHkExchange()) {
            holder.setBackgroundRes(R.id.list_item_order_exchange, R.drawable.bg_exchange_hk);
        } else {
            holder.setBackgroundRes(R.id.list_item_order_exchange, R.drawable.bg_exchange_hs);
        }
        // An unselected row uses INVISIBLE for the marker, so it keeps its space, and GONE for the
        // actions, so the row collapses to its summary.
        holder.setVisibility(R.id.list_item_order_expand, getItemViewSelectType(position) == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.setVisibility(R.id.list_item_order_actions, getItemViewSelectType(position) == 1 ? View.VISIBLE : View.GONE);
        holder.setOnClickListener(R.id.list_item_order, new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (TradeOrderAdapter.this.onActionClickListener != null) {
                    TradeOrderAdapter.this.onActionClickListener.onInfo(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Values such as null or "0" disable the button; only "1" enables it.
        holder.setEnabled(R.id.list_item_order_cancel, "1".equals(entry.getEnable_cancel()));
        // A non-cancellable order also gets the disabled foreground colour; a cancellable one gets
        // 0.
        holder.setForegroundColor(R.id.list_item_order_cancel, !"1".equals(entry.getEnable_cancel()) ? getResources().getColor(R.color.btn_bg_trade_disable) : 0);
        holder.setOnClickListener(R.id.list_item_order_cancel, new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Checking isEnabled as well means a disabled cancel button never reaches
                // onCancel, even if the click is delivered.
                if (TradeOrderAdapter.this.onActionClickListener != null && v.isEnabled()) {
                    TradeOrderAdapter.this.onActionClickListener.onCancel(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.setOnClickListener(R.id.list_item_order_detail, new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (TradeOrderAdapter.this.onActionClickListener != null) {
                    TradeOrderAdapter.this.onActionClickListener.onDetail(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.setOnClickListener(R.id.list_item_order_quote, new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (TradeOrderAdapter.this.onActionClickListener != null) {
                    TradeOrderAdapter.this.onActionClickListener.onQuote(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout, so viewType is ignored.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.list_item_order_trade);
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }
}
