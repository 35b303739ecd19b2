/*
 * Binds Order items into RecyclerView rows that show exchange, symbol, side, status, quantities
 * and prices. The cancel, detail and quote buttons are forwarded to an OrderActionListener by row
 * position. Tapping a row toggles its selection in the base adapter, and that selection shows or
 * hides the row's action bar. Rows whose order has a non-empty first related order draw connector
 * lines, and relatedTexts records which positions were drawn as the lower row of a linked pair.
 * clearAddAll resets those records so they never outlive the list they describe.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.lorneza.trade.R;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter;
import com.lorneza.trade.view.recyclerview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.httpprovider.data.Order;
import com.sina.ggt.skin.SkinManager;

import java.util.List;

public class OrderAdapter extends BaseRecyclerAdapter<Order> {
    /**
     * Optional. Each button handler checks it for null, so taps made while no listener is set do
     * nothing.
     */
    private OrderActionListener listener;

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.list_item_order_trade);
    }

    /**
     * Maps a position to its first related order id, only for rows drawn with line1 visible.
     * Entries are written only while binding, so a row reads whatever the row above left when it
     * was bound.
     */
    private SparseArray<String> relatedTexts = new SparseArray<>();

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        final Order order = getItem(position);
        holder.setText(R.id.list_item_order_exchange, order.getExchange());
        holder.setText(R.id.list_item_order_name, order.getName());
        holder.setText(R.id.list_item_order_symbol, order.getDisPlayCode());
        holder.setText(R.id.list_item_order_bs, order.getBs_desc());
        // Only a bs_flag of "B" gets the buy colour. Any other value, null included, gets the sell
        // colour.
        if ("B".equals(order.getBs_flag())) {
            holder.setTextColor(R.id.list_item_order_bs, SkinManager.getInstance().getColor(R.color.ggt_trade_common_buy_red));
        } else {
            holder.setTextColor(R.id.list_item_order_bs, SkinManager.getInstance().getColor(R.color.ggt_trade_common_sell_green));
        }
        if ("CfdOnStock".equals(order.getAsset_type())) {
            holder.setVisibility(R.id.list_item_order_asset, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.list_item_order_asset, View.GONE);
        }
        holder.setText(R.id.list_item_order_status, order.getOrder_status_desc());
        // The colour for the Force status is read straight from the context's resources rather
        // than through SkinManager.
        if (TextUtils.equals(order.getOrder_status(), "Force")) {
            holder.setTextColor(R.id.list_item_order_status, getContext().getResources().getColor(R.color.order_status_force));
        } else {
            holder.setTextColor(R.id.list_item_order_status, SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
        }
        holder.setText(R.id.list_item_order_qty, NumberUtils.formatVolume(order.getQty()));
        holder.setText(R.id.list_item_order_exec_qty, NumberUtils.formatVolume(order.getExec_qty()));
        // Stop-limit orders show the price with the loss price in parentheses, unformatted: values
        // 10.5 and 10.0 give "10.5(10.0)". Other orders show only the price, passed through
        // formatVolume.
        if (TextUtils.equals("StopLimit", order.getOrder_type())) {
            String result = String.format("%s(%s)", order.getPrice(), order.getLoss_price());
            holder.setText(R.id.list_item_order_price, result);
        } else {
            holder.setText(R.id.list_item_order_price, NumberUtils.formatVolume(order.getPrice()));
        }
        holder.setText(R.id.list_item_order_exec_price, NumberUtils.formatVolume(order.getExec_price()));
        // The US, HK and Fu exchange tests run in that order and the first match wins. An order
        // matching none of them gets the hs background.
        if (order.isUsExchange())
            holder.setBackgroundDrawable(R.id.list_item_order_exchange, SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_bg_exchange_us));
        else if (order.isHkExchange())
            holder.setBackgroundDrawable(R.id.list_item_order_exchange, SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_bg_exchange_hk));
        else if (order.isFuExchange())
            holder.setBackgroundDrawable(R.id.list_item_order_exchange, SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_bg_exchange_qh));
        else
            holder.setBackgroundDrawable(R.id.list_item_order_exchange, SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_bg_exchange_hs));

        // Set on every bind because a recycled holder may still show the action bar of the row it
        // held before.
        holder.setVisibility(R.id.list_item_order_actions, getItemViewSelectType(position) == 1 ? View.VISIBLE : View.GONE);

        // position is captured at bind time, so each handler reports the position the row had when
        // it was last bound.
        holder.setOnClickListener(R.id.list_item_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Visibility is read again right after the toggle, so the action bar changes at
                // once without waiting for a rebind.
                invertSelected(position);
                holder.setVisibility(R.id.list_item_order_actions, getItemViewSelectType(position) == 1 ? View.VISIBLE : View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Only an enable_cancel of "1" enables the button. The foreground is 0 in that case and
        // the gray colour otherwise, and the click handler checks isEnabled again before calling
        // onCancelOrder.
        holder.setEnabled(R.id.list_item_order_cancel, "1".equals(order.getEnable_cancel()));
        holder.setForegroundColor(R.id.list_item_order_cancel, "1".equals(order.getEnable_cancel()) ? 0 : SkinManager.getInstance().getColor(R.color.ggt_trade_common_btn_gray_foreground));
        holder.setOnClickListener(R.id.list_item_order_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null && v.isEnabled())
                    listener.onCancelOrder(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.setOnClickListener(R.id.list_item_order_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null)
                    listener.onOrderDetail(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.setOnClickListener(R.id.list_item_order_quote, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null)
                    listener.onQuote(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // order list关联的子单
        List<String> arrayList = order.getRelated_orders();
        // Only the first entry of related_orders is examined. A null list, an empty list or an
        // empty first id all count as no related order, and all four connector views are hidden.
        if (null == arrayList
                || arrayList.isEmpty()
                || TextUtils.isEmpty(arrayList.get(0))) {// 没有关联的子单
            holder.setVisibility(R.id.line1, View.INVISIBLE);
            holder.setVisibility(R.id.line2, View.INVISIBLE);
            holder.setVisibility(R.id.line3, View.INVISIBLE);
            holder.setVisibility(R.id.line, View.INVISIBLE);

        } else {// 有关联的子单
            String rid = arrayList.get(0);
            holder.setVisibility(R.id.line2, View.VISIBLE);
            if (position >= 1) {
                // nextOrder is the item one position above this row.
                Order nextOrder = getItem(position - 1);
                if (null != nextOrder.getRelated_orders()
                        && !nextOrder.getRelated_orders().isEmpty()
                        && !TextUtils.isEmpty(nextOrder.getRelated_orders().get(0))) {// 相邻的也有关联
                    // Linked rows pair up from the top of each run. A row whose linked row above
                    // has no record shows line1 and records itself; the row after it then finds
                    // that record and shows line3 and line. Example, binding top to bottom with
                    // rows 3 to 6 linked and row 2 not: row 3 shows line3 and line; row 4 shows
                    // line1 and is recorded; row 5 shows line3 and line; row 6 shows line1 and is
                    // recorded.
                    if (TextUtils.isEmpty(relatedTexts.get(position - 1))) {
                        holder.setVisibility(R.id.line1, View.VISIBLE);
                        holder.setVisibility(R.id.line3, View.INVISIBLE);
                        holder.setVisibility(R.id.line, View.INVISIBLE);
                        relatedTexts.put(position, rid);
                    } else {
                        holder.setVisibility(R.id.line1, View.INVISIBLE);
                        holder.setVisibility(R.id.line3, View.VISIBLE);
                        holder.setVisibility(R.id.line, View.VISIBLE);
                    }

                } else {
                    // The row above has no related order, so this row starts a run and shows line3
                    // and line.
                    holder.setVisibility(R.id.line1, View.INVISIBLE);
                    holder.setVisibility(R.id.line3, View.VISIBLE);
                    holder.setVisibility(R.id.line, View.VISIBLE);
                }
            } else if (position == 0) {

                // Row 0 has no row above, so it always starts a run.
                holder.setVisibility(R.id.line1, View.INVISIBLE);

                holder.setVisibility(R.id.line3, View.VISIBLE);
                holder.setVisibility(R.id.line, View.VISIBLE);

            }
        }
    }

    @Override
    public boolean clearAddAll(List<Order> mDatas) {
        // Cleared first because its keys are positions in the old list and would otherwise mark
        // rows of the new one.
        relatedTexts.clear();
        return super.clearAddAll(mDatas);
    }


    /**
     * Every callback receives the adapter position of the row whose button was tapped.
     * getItem(position) maps that position back to the Order.
     */
    public static interface OrderActionListener {
        public void onCancelOrder(int position);

        public void onOrderDetail(int position);

        public void onQuote(int position);
    }
}
