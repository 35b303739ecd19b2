/*
 * Shows OrderInfo entries as label/value rows in a RecyclerView, like the order info list but with
 * the list_order_item layout. Each bind copies the item's label and info text into two TextViews
 * with the same ids.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter;
import com.lorneza.trade.view.recyclerview.BaseViewHolder;
import com.sina.ggt.httpprovider.data.OrderInfo;

public class OrderSummaryAdapter extends BaseRecyclerAdapter<OrderInfo> {
    private Context context;

    public OrderSummaryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets this one layout; viewType is ignored.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.list_order_item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Text is overwritten on every bind, so no stale value survives recycling.
        final OrderInfo item = getItem(position);
        TextView label = (TextView) holder.getView(R.id.text_order_label);
        TextView info = (TextView) holder.getView(R.id.text_order_info);
        label.setText(item.getOrderLabel());
        info.setText(item.getOrderInfos());
    }
}
