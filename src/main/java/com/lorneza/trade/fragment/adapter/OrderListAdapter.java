package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.widget.ListView;

import com.sina.ggt.httpprovider.data.Order;

/**
 * Open and today's orders of the cancel page, by status ("2" cancellable, "3" history): the rows
 * of CancelOrderAdapter, with the page's select, detail and trade callbacks. While the list
 * scrolls, live prices are stored but not drawn.
 */
public class OrderListAdapter extends CancelOrderAdapter {

    public OrderListAdapter(Context context) {
        super(context);
    }

    public void setStatus(String status) {
        setOrderType(status);
    }

    public void setScrolling(boolean scrolling) {
        setEditMode(scrolling);
    }

    /** Stores the order's last price in every row of the same stock and redraws the visible ones. */
    public void updateItem(ListView listView, Order order) {
        updateLastPrice(listView, order);
    }

    public void setOrderItemListener(final OrderItemListener listener) {
        setOnItemActionListener(listener == null ? null : new OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                listener.onSelect(position);
            }

            @Override
            public void onDetailClick(int position) {
                listener.onDetail(position);
            }

            @Override
            public void onQuoteClick(int position) {
                listener.onTrade(position);
            }
        });
    }

    public interface OrderItemListener {
        void onSelect(int position);

        void onDetail(int position);

        void onTrade(int position);
    }
}
