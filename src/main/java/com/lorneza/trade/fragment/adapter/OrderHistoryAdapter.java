/*
 * Shows Order items in one of two row layouts chosen by orderType. "0" gives orders with creation
 * date, quantities, order and executed prices and any reject reason. "1" gives deals with update
 * date and time, executed quantity and price, and a status only for forced orders. getView builds
 * and caches views in a HistoryOrderHolder on first use, binds fields for the same mode, and marks
 * items whose asset type is "CfdOnStock". It shows the expand arrow and action bar for the
 * selected row when the adapter was built expandable. Taps on the row, detail and quote areas go
 * to the OnItemActionListener with the row position.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.view.listview.BaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.httpprovider.data.Order;
import com.sina.ggt.skin.SkinManager;

public class OrderHistoryAdapter extends BaseAdapter<Order> {

    private OnItemActionListener listener;
    /**
     * Fixed at construction. When false, the arrow and action bar are always GONE, whatever the
     * selection.
     */
    private boolean expandable;
    /**
     * Read both when a row is inflated and when it is bound. "0" and "1" each have their own
     * layout and holder fields.
     */
    private String orderType;

    public OrderHistoryAdapter(Context context, boolean expandable) {
        super(context);
        this.expandable = expandable;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryOrderHolder holder;
        // Only a fresh row picks a layout; a recycled row keeps the holder created for the mode
        // that was active when it was inflated.
        if (convertView == null) {
            holder = new HistoryOrderHolder();
            // Order layout: needs qty, price and failReason, which the deal layout does not look
            // up.
            if(TextUtils.equals(orderType,"0")){
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.list_item_order_history, parent, false);
                holder.container = (LinearLayout) convertView.findViewById(R.id.layout_container);
                holder.date = (TextView) convertView.findViewById(R.id.list_item_order_date);
                holder.name = (TextView) convertView.findViewById(R.id.list_item_order_name);
                holder.symbol = (TextView) convertView.findViewById(R.id.list_item_order_symbol);
                holder.asset = (TextView) convertView.findViewById(R.id.list_item_order_asset);
                holder.bs = (TextView) convertView.findViewById(R.id.list_item_order_bs);
                holder.status = (TextView) convertView.findViewById(R.id.list_item_order_status);
                holder.qty = (TextView) convertView.findViewById(R.id.list_item_order_qty);
                holder.execQty = (TextView) convertView.findViewById(R.id.list_item_order_exec_qty);
                holder.price = (TextView) convertView.findViewById(R.id.list_item_order_price);
                holder.execPrice = (TextView) convertView.findViewById(R.id.list_item_order_exec_price);
                holder.failReason = (TextView) convertView.findViewById(R.id.list_item_order_fail_reason);
                holder.expand = (ImageView) convertView.findViewById(R.id.list_item_position_expand);
                holder.actions = (LinearLayout) convertView.findViewById(R.id.list_item_position_actions);
                holder.detail = (LinearLayout) convertView.findViewById(R.id.list_item_position_detail);
                holder.quote = (LinearLayout) convertView.findViewById(R.id.list_item_position_quote);
                convertView.setTag(holder);
            }else if(TextUtils.equals(orderType,"1")){
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.list_item_order_deal, parent, false);
                holder.container = (LinearLayout) convertView.findViewById(R.id.layout_container);
                holder.date = (TextView) convertView.findViewById(R.id.list_item_order_date);
                holder.dealTime = (TextView) convertView.findViewById(R.id.list_item_order_dealtime);
                holder.name = (TextView) convertView.findViewById(R.id.list_item_order_name);
                holder.symbol = (TextView) convertView.findViewById(R.id.list_item_order_symbol);
                holder.asset = (TextView) convertView.findViewById(R.id.list_item_order_asset);
                holder.bs = (TextView) convertView.findViewById(R.id.list_item_order_bs);
                holder.status = (TextView) convertView.findViewById(R.id.list_item_order_status);
                holder.execQty = (TextView) convertView.findViewById(R.id.list_item_order_exec_qty);
                holder.execPrice = (TextView) convertView.findViewById(R.id.list_item_order_exec_price);
                holder.expand = (ImageView) convertView.findViewById(R.id.list_item_position_expand);
                holder.actions = (LinearLayout) convertView.findViewById(R.id.list_item_position_actions);
                holder.detail = (LinearLayout) convertView.findViewById(R.id.list_item_position_detail);
                holder.quote = (LinearLayout) convertView.findViewById(R.id.list_item_position_quote);
                convertView.setTag(holder);
            }
        } else {
            holder = (HistoryOrderHolder) convertView.getTag();
        }

        final Order item = getItem(position);
        if(TextUtils.equals(orderType,"0")){
            // Takes the first 10 characters of create_time, so the string must be at least that
            // long. For "YYYY-MM-DD hh:mm:ss" it shows "YYYY-MM-DD".
            holder.date.setText(item.getCreate_time().substring(0, 10));
            holder.name.setText(item.getName());
            // Only the order layout wraps the code in parentheses; the deal layout shows it bare.
            holder.symbol.setText("(" + item.getDisPlayCode() + ")");
            holder.bs.setText(item.getBs_desc());
            holder.bs.setTextColor("B".equals(item.getBs_flag()) ? SkinManager.getInstance().getColor(R.color.ggt_trade_black_tcv_increase_color) : SkinManager.getInstance().getColor((R.color.ggt_trade_black_tcv_decrease_color)));
            holder.status.setText(item.getOrder_status_desc());
            String orderStatus = item.getOrder_status();
            // A "Force" status uses a colour read straight from resources. Every other status uses
            // the skinned content colour, so only forced orders ignore the skin.
            holder.status.setTextColor("Force".equals(orderStatus) ? getContext().getResources().getColor(R.color.order_status_force) : SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
            holder.qty.setText(NumberUtils.formatVolume(item.getQty()));
            holder.execQty.setText(NumberUtils.formatVolume(item.getExec_qty()));
            holder.price.setText(NumberUtils.formatVolume(item.getPrice()));
            holder.execPrice.setText(NumberUtils.formatVolume(item.getExec_price()));
            String reason = item.getReject_reason();
            // An empty or null reject reason hides the line. Otherwise it is shown, which also
            // undoes a hide left by a recycled row.
            if (TextUtils.isEmpty(reason)) {
                holder.failReason.setVisibility(View.GONE);
            } else {
                holder.failReason.setVisibility(View.VISIBLE);
                holder.failReason.setText(reason);
            }
        }else if(TextUtils.equals(orderType,"1")){
            // Splits updated_time at index 10. For "YYYY-MM-DD hh:mm:ss" the date gets
            // "YYYY-MM-DD" and dealTime gets " hh:mm:ss", leading space included.
            holder.date.setText(item.getUpdated_time().substring(0, 10));
            holder.dealTime.setText(item.getUpdated_time().substring(10));
            holder.name.setText(item.getName());
            holder.symbol.setText(item.getDisPlayCode());
            holder.bs.setText(item.getBs_desc());
            holder.bs.setTextColor("B".equals(item.getBs_flag()) ? SkinManager.getInstance().getColor(R.color.ggt_trade_black_tcv_increase_color) : SkinManager.getInstance().getColor((R.color.ggt_trade_black_tcv_decrease_color)));
            // Deal rows show a status only for forced orders. All others hide the status view
            // entirely.
            if ("Force".equals(item.getOrder_status())) {
                holder.status.setText(item.getOrder_status_desc());
                holder.status.setTextColor(getContext().getResources().getColor(R.color.order_status_force));
                holder.status.setVisibility(View.VISIBLE);
            } else {
                holder.status.setVisibility(View.GONE);
            }
            holder.execQty.setText(NumberUtils.formatVolume(item.getExec_qty()));
            holder.execPrice.setText(NumberUtils.formatVolume(item.getExec_price()));
        }

        if ("CfdOnStock".equals(item.getAsset_type())) {
            holder.asset.setVisibility(View.VISIBLE);
        } else {
            holder.asset.setVisibility(View.GONE);
        }

        // The selected row shows both arrow and actions. Unselected rows hide actions but keep the
        // arrow INVISIBLE, so text columns stay aligned.
        if (expandable) {
            if (getItemViewSelectType(position) == 1) {
                holder.expand.setVisibility(View.VISIBLE);
                holder.actions.setVisibility(View.VISIBLE);
            } else {
                holder.actions.setVisibility(View.GONE);
                holder.expand.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.actions.setVisibility(View.GONE);
            holder.expand.setVisibility(View.GONE);
        }

        // Rebound on every getView, so each listener reports the position this row holds now. A
        // null listener makes taps do nothing.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null)
                    listener.onItemClick(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null)
                    listener.onDetailClick(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null)
                    listener.onQuoteClick(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. It caches the views of one inflated row,
     * and only fields for that row's layout are non-null.
     */
    static class HistoryOrderHolder {
        LinearLayout container;
        TextView date;
        TextView dealTime;
        TextView name;
        TextView asset;
        TextView symbol;
        TextView bs;
        TextView status;
        TextView qty;
        TextView execQty;
        TextView price;
        TextView execPrice;
        TextView failReason;
        ImageView expand;
        LinearLayout actions;
        LinearLayout detail;
        LinearLayout quote;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback gets the adapter position of the tapped row.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);

        void onDetailClick(int position);

        void onQuoteClick(int position);
    }
}
