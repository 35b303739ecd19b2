/*
 * Adapts OrderHistoryAdapter to the history page. setCategory passes "0" or "1" to setOrderType.
 * setOnItemListener wraps the page's listener so a row click reaches onItemClick, a detail click
 * reaches onOrderClick and a quote click reaches onStockClick, each with the row position.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;

/**
 * Past orders ("0") and deals ("1") of the order history page: the rows of OrderHistoryAdapter,
 * with the page's row, order-detail and stock callbacks.
 */
public class OrderListAdapter2 extends OrderHistoryAdapter {

    public OrderListAdapter2(Context context, boolean expandable) {
        super(context, expandable);
    }

    public void setCategory(String category) {
        setOrderType(category);
    }

    public void setOnItemListener(final OrderItemListener listener) {
        // A null listener clears the adapter's listener instead of wrapping null, so clicks then
        // reach nothing.
        setOnItemActionListener(listener == null ? null : new OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                listener.onItemClick(position);
            }

            @Override
            public void onDetailClick(int position) {
                listener.onOrderClick(position);
            }

            @Override
            public void onQuoteClick(int position) {
                listener.onStockClick(position);
            }
        });
    }

    public interface OrderItemListener {
        void onItemClick(int position);

        void onOrderClick(int position);

        void onStockClick(int position);
    }
}
