/*
 * Shows each IpoListInfo as a list row with its name, product code, exchange code, price range and
 * listing date. getView inflates a row only when no recycled view is offered and caches its text
 * views in a holder stored as the view's tag. bindItem then fills those views for the current
 * position. At inflation the shared row layout hides its last-price and rate sections and shows
 * its date section.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.model.ipo.IpoListInfo;
import com.lorneza.trade.view.listview.BaseAdapter;

public class IpoListAdapter extends BaseAdapter<IpoListInfo> {

    public IpoListAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hash code, so any two items with equal hash codes share an id;
        // which items those are depends on IpoListInfo's hashCode.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder2 holder;
        if (view == null) {
            holder = new ViewHolder2();
            LayoutInflater factory = LayoutInflater.from(parent.getContext());
            view = factory.inflate(R.layout.list_item_ipo_listed, parent, false);
            holder.nameText = (TextView) view.findViewById(R.id.list_item_stock_name);
            holder.symbolText = (TextView) view.findViewById(R.id.list_item_stock_symbol);
            holder.exchangeText = (TextView) view.findViewById(R.id.list_item_stock_exchange);
            holder.priceText = (TextView) view.findViewById(R.id.list_item_issue_price);
            holder.dateText = (TextView) view.findViewById(R.id.list_item_stock_date);
            // These visibility settings are made only when a row is inflated, and recycled rows
            // keep them because nothing in this adapter changes them again.
            view.findViewById(R.id.list_item_last_price_layout).setVisibility(View.GONE);
            view.findViewById(R.id.list_item_stock_rate_layout).setVisibility(View.GONE);
            view.findViewById(R.id.list_item_stock_date_layout).setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }
        bindItem(holder, getItem(position));
        return view;
    }

    private void bindItem(ViewHolder2 holder, IpoListInfo ipoListInfo) {
        // A recycled view whose tag holds no holder casts to null, and this check then skips
        // binding.
        if (holder != null) {
            holder.nameText.setText(ipoListInfo.getName());
            holder.symbolText.setText(ipoListInfo.getProduct_code());
            holder.exchangeText.setText(ipoListInfo.getExchange_code());
            holder.priceText.setText(ipoListInfo.getTrue_price_range());
            holder.dateText.setText(ipoListInfo.getTrue_listing_date());
        }
    }

    /**
     * Holds the five text views found at inflation, so rebinding a recycled row needs no further
     * findViewById lookups.
     */
    class ViewHolder2 {
        TextView nameText;
        TextView symbolText;
        TextView exchangeText;
        TextView priceText;
        TextView dateText;
    }
}
