/*
 * Binds order rows with the view-holder pattern. A new row is inflated and its text views are
 * looked up once, and the holder is kept in the row's tag so recycled rows skip the lookups. Every
 * bind sets all nine fields, the badge background and the side colour from the Order at that
 * position. Nothing from a recycled row's previous order is left showing.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.ggt.trade.R;
import com.sina.ggt.trade.model.Order;

/**
 * Today's orders of the FD cancel screen: one row per order (exchange, name, code, side, status,
 * quantities and prices); the screen handles the taps.
 */
public class OrderCancelAdapter extends BaseAdapter<Order> {

    public OrderCancelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated against the parent for its layout params, but not attached, because the
            // ListView adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_cancel, parent, false);
            holder = new Holder();
            holder.exchange = (TextView) convertView.findViewById(R.id.list_item_order_exchange);
            holder.name = (TextView) convertView.findViewById(R.id.list_item_order_name);
            holder.symbol = (TextView) convertView.findViewById(R.id.list_item_order_symbol);
            holder.bs = (TextView) convertView.findViewById(R.id.list_item_order_bs);
            holder.status = (TextView) convertView.findViewById(R.id.list_item_order_status);
            holder.qty = (TextView) convertView.findViewById(R.id.list_item_order_qty);
            holder.execQty = (TextView) convertView.findViewById(R.id.list_item_order_exec_qty);
            holder.price = (TextView) convertView.findViewById(R.id.list_item_order_price);
            holder.execPrice = (TextView) convertView.findViewById(R.id.list_item_order_present_price);
            // The row layout has an action area that this list never shows. It is hidden once, at
            // inflation, and recycled rows keep it hidden.
            convertView.findViewById(R.id.list_item_position_actions).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            // Rows the list hands back were made by the branch above, so the tag is always a
            // Holder.
            holder = (Holder) convertView.getTag();
        }
        Order item = getItem(position);
        holder.exchange.setText(item.getExchange());
        // The US check comes first, then HK. Any other exchange falls to the bg_exchange_hs
        // background.
        holder.exchange.setBackgroundResource(item.isUsExchange() ? R.drawable.bg_exchange_us
                : item.isHkExchange() ? R.drawable.bg_exchange_hk : R.drawable.bg_exchange_hs);
        holder.name.setText(item.getName());
        holder.symbol.setText(item.getDisPlayCode());
        holder.bs.setText(item.getBs_desc());
        // Only a bs_flag of exactly "B" gets the buy colour; any other value, including null, gets
        // the sell colour.
        holder.bs.setTextColor(getResources().getColor("B".equals(item.getBs_flag()) ? R.color.btn_bg_buy : R.color.btn_bg_sell));
        holder.status.setText(item.getOrder_status_desc());
        holder.qty.setText(item.getQty());
        holder.execQty.setText(item.getExec_qty());
        holder.price.setText(item.getPrice());
        holder.execPrice.setText(item.getExec_price());
        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter.
     */
    private static class Holder {
        TextView exchange, name, symbol, bs, status, qty, execQty, price, execPrice;
    }
}
